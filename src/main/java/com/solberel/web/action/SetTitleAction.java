/*
 * Sets the hosting WebActivity's title bar text from the page's title field.
 */
package com.solberel.web.action;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.WebActivity;
import com.solberel.web.params.SetTitleParams;

/**
 * 设置标题
 */
public class SetTitleAction extends ActionHandler<SetTitleParams> {
    public SetTitleAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    SetTitleParams parse(String params) {
        return new SetTitleParams(params);
    }

    /**
     * The cast needs a WebActivity host; a missing title key sets an empty title.
     */
    @Override
    void handle(SetTitleParams setTitleParams, String callbackFunction) {
        ((WebActivity)getActivity()).setPageTitle(setTitleParams.title);
    }
}
