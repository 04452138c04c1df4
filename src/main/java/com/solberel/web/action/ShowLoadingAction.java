/*
 * Shows the hosting activity's loading indicator with the text field as its message; hide_loading
 * removes it again.
 */
package com.solberel.web.action;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.common.BaseActivity;
import com.solberel.web.params.ShowLoadingParams;

/**
 * 显示加载
 */
public class ShowLoadingAction extends ActionHandler<ShowLoadingParams> {
    public ShowLoadingAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    ShowLoadingParams parse(String params) {
        return new ShowLoadingParams(params);
    }

    /**
     * Needs a BaseActivity host; a missing text key passes an empty message.
     */
    @Override
    void handle(ShowLoadingParams showLoadingParams, String callbackFunction) {
        ((BaseActivity) getActivity()).showLoading(showLoadingParams.message);
    }
}
