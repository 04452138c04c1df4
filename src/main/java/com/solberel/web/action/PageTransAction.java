/*
 * Hands the pagetrans value from the page's params to UriRouter.open, so the router decides which
 * screen opens.
 */
package com.solberel.web.action;

import android.app.Activity;
import android.text.TextUtils;

import com.just.agentweb.AgentWeb;
import com.solberel.router.UriRouter;
import com.solberel.web.params.PageTransParams;

public class PageTransAction extends ActionHandler<PageTransParams> {

    public PageTransAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    void handle(PageTransParams params, String callbackFunction) {
        if (params != null) {
            // An absent or empty pagetrans key yields an empty url, and then nothing is opened.
            if (!TextUtils.isEmpty(params.url)) {
                UriRouter.open(getActivity(), params.url);
            }
        }
    }

    @Override
    PageTransParams parse(String params) {
        return new PageTransParams(params);
    }
}
