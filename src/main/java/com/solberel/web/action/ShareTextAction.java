/*
 * Answers the share_text action: parse wraps the page's params text in ShareTextParams, which
 * reads no fields of its own, before handle is called.
 */
package com.solberel.web.action;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.params.ShareTextParams;

public class ShareTextAction extends ActionHandler<ShareTextParams> {
    public ShareTextAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    ShareTextParams parse(String params) {
        return new ShareTextParams(params);
    }

    @Override
    void handle(ShareTextParams shareTextParams, String callbackFunction) {

    }


}
