/*
 * Handles toast by parsing params with ToastParser and showing the bean's text in a short toast on
 * the hosting activity.
 */
package com.solberel.web.ctrl;

import android.app.Activity;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.solberel.web.bean.ToastBean;
import com.solberel.web.parser.ToastParser;

public class ToastCtrl extends BaseCtrl<ToastBean> {
    public static final String ACTION = "toast";

    public ToastCtrl(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    ToastBean parseInternal(String param) throws Exception {
        return new ToastParser().parse(param);
    }

    @Override
    void dealInternal(ToastBean data, String callback) {
        // Runs on the Handler thread chosen by WebJSInterface, which must have a Looper for the
        // toast to show.
        Toast.makeText(getContext(), data.text, Toast.LENGTH_SHORT).show();
    }
}
