/*
 * Handles set_title by parsing params with SetTitleParser and setting the bean's title on the
 * hosting activity.
 */
package com.solberel.web.ctrl;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.WebActivity;
import com.solberel.web.bean.SetTitleBean;
import com.solberel.web.parser.SetTitleParser;

public class SetTitleCtrl extends BaseCtrl<SetTitleBean> {
    public static final String ACTION = "set_title";

    public SetTitleCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    SetTitleBean parseInternal(String param) throws Exception {
        return new SetTitleParser().parse(param);
    }

    @Override
    void dealInternal(SetTitleBean data, String callback) {
        // The activity must be a WebActivity. Any other type makes the cast throw, which the
        // dispatcher catches and logs.
        WebActivity activity = (WebActivity) getContext();
        activity.setTitle(data.title);
    }
}
