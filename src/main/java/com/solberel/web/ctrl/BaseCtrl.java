/*
 * Template for bridge actions. deal turns the raw params string into a bean with parseInternal and
 * stops if that yields null. Otherwise it passes the bean and callback name to dealInternal. Both
 * abstract steps are package-private, so subclasses must live in this package.
 */
package com.solberel.web.ctrl;

import android.app.Activity;

import com.just.agentweb.AgentWeb;
import com.solberel.web.bean.BaseBean;

public abstract class BaseCtrl<T extends BaseBean> {

    private Activity mActivity = null;
    private AgentWeb mAgentWeb = null;

    public BaseCtrl(Activity activity, AgentWeb agentWeb) {
        mActivity = activity;
        mAgentWeb = agentWeb;
    }

    public Activity getContext() {
        return mActivity;
    }

    public AgentWeb getAgentWeb() {
        return mAgentWeb;
    }

    public void deal(String param, String callback) throws Exception {
        final T data = parseInternal(param);
        if (data == null) {
            return;
        }

        dealInternal(data, callback);
    }

    abstract T parseInternal(String param) throws Exception;

    abstract void dealInternal(T data, String callback);

}
