/*
 * Shows a short Android toast holding the page's text field.
 */
package com.solberel.web.action;

import android.app.Activity;
import android.widget.Toast;

import com.just.agentweb.AgentWeb;
import com.solberel.web.params.ToastParams;

/**
 * 显示toast
 */
public class ToastAction extends ActionHandler<ToastParams> {
    public ToastAction(Activity activity, AgentWeb agentWeb) {
        super(activity, agentWeb);
    }

    @Override
    ToastParams parse(String params) {
        return new ToastParams(params);
    }

    @Override
    void handle(ToastParams params, String callbackFunction) {
        // A missing text key yields an empty string, so an empty toast is still shown.
        Toast.makeText(getActivity(), params.message, Toast.LENGTH_SHORT).show();
    }
}
