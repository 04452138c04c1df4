package com.solberel.web.action;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.params.FinishPageParams;
import com.solberel.web.parser.FinishPageParser;

public class FinishPageAction extends ActionHandler<FinishPageParams> {
    public FinishPageAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    void handle(FinishPageParams finishPageParams, String callbackFunction) {
        getActivity().finish();
    }

    @Override
    FinishPageParams parse(String params) {
        FinishPageParser parser = new FinishPageParser();
        return parser.parse(params);
    }
}
