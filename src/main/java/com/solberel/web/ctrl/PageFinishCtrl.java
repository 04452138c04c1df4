/*
 * Handles finishPage by parsing params with PageFinishParser and then finishing the activity that
 * hosts the web view.
 */
package com.solberel.web.ctrl;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.bean.PageFinishBean;
import com.solberel.web.parser.PageFinishParser;

public class PageFinishCtrl extends BaseCtrl<PageFinishBean> {
    public static final String ACTION = "finishPage";

    public PageFinishCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    void dealInternal(PageFinishBean data, String callback) {
        getContext().finish();
    }

    @Override
    PageFinishBean parseInternal(String param) throws Exception {
        return new PageFinishParser().parse(param);
    }
}
