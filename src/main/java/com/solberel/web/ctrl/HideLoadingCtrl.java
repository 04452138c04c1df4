/*
 * Handles hide_loading by parsing params with HideLoadingParser and then asking the hosting
 * activity to hide its loading indicator.
 */
package com.solberel.web.ctrl;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.common.BaseActivity;
import com.solberel.web.bean.HideLoadingBean;
import com.solberel.web.parser.HideLoadingParser;

public class HideLoadingCtrl extends BaseCtrl<HideLoadingBean> {
    public static final String ACTION = "hide_loading";

    public HideLoadingCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    HideLoadingBean parseInternal(String param) throws Exception {
        return new HideLoadingParser().parse(param);
    }

    @Override
    void dealInternal(HideLoadingBean data, String callback) {
        // The activity must be a BaseActivity; otherwise the cast throws, and the dispatcher logs
        // it.
        BaseActivity activity = (BaseActivity) getContext();
        activity.hideLoading();
    }
}
