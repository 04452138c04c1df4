package com.solberel.web.action;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.params.ShareTextParams;
import com.solberel.web.parser.ShareTextParser;

public class ShareTextAction extends ActionHandler<ShareTextParams> {
    public ShareTextAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    ShareTextParams parse(String params) {
        ShareTextParser parser = new ShareTextParser();
        return parser.parse(params);
    }

    @Override
    void handle(ShareTextParams shareTextParams, String callbackFunction) {

    }


}
