/*
 * Closes the hosting activity when the page asks; whatever params text is sent is parsed but not
 * read.
 */
package com.solberel.web.action;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.params.FinishPageParams;

public class FinishPageAction extends ActionHandler<FinishPageParams> {
    public FinishPageAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    void handle(FinishPageParams finishPageParams, String callbackFunction) {
        // Finishes the whole activity, not just the WebView page, so its web history goes with it.
        getActivity().finish();
    }

    @Override
    FinishPageParams parse(String params) {
        return new FinishPageParams(params);
    }
}
