/*
 * Handles show_loading by parsing params with ShowLoadingParser and asking the hosting activity to
 * show its loading indicator with the bean's text.
 */
package com.solberel.web.ctrl;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.common.BaseActivity;
import com.solberel.web.bean.ShowLoadingBean;
import com.solberel.web.parser.ShowLoadingParser;

public class ShowLoadingCtrl extends BaseCtrl<ShowLoadingBean> {
    public static final String ACTION = "show_loading";

    public ShowLoadingCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    ShowLoadingBean parseInternal(String param) throws Exception {
        return new ShowLoadingParser().parse(param);
    }

    @Override
    void dealInternal(ShowLoadingBean data, String callback) {
        // Requires a BaseActivity host. The matching hide comes from HideLoadingCtrl on a later
        // hide_loading call.
        BaseActivity activity = (BaseActivity) getContext();
        activity.showLoading(data.text);
    }
}
