/*
 * Hides the loading indicator of the hosting activity, ignoring any params the page sends.
 */
package com.solberel.web.action;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.common.BaseActivity;
import com.solberel.web.params.HideLoadingParams;

/**
 * 隐藏loading
 */
public class HideLoadingAction extends ActionHandler<HideLoadingParams> {
    public HideLoadingAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    HideLoadingParams parse(String params) {
        return new HideLoadingParams(params);
    }

    /**
     * The activity must be a BaseActivity; otherwise the cast throws and JsBridge logs the
     * failure.
     */
    @Override
    void handle(HideLoadingParams hideLoadingParams, String callbackFunction) {
        ((BaseActivity) getActivity()).hideLoading();
    }
}
