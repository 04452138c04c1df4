/*
 * Receives calls from page JavaScript through the single native_invoke entry and posts each one
 * onto the Handler's thread. There the action string is mapped to one BaseCtrl subclass, built
 * with the hosting Activity and AgentWeb. The chosen controller parses params and acts, and the
 * callback name is passed through untouched. Empty or unknown actions are dropped, and any
 * exception from a controller is logged rather than rethrown to the page.
 */
package com.solberel.web;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.solberel.util.Logger;
import com.solberel.web.ctrl.BaseCtrl;
import com.solberel.web.ctrl.CallPhoneCtrl;
import com.solberel.web.ctrl.FileDownloadCtrl;
import com.solberel.web.ctrl.HideLoadingCtrl;
import com.solberel.web.ctrl.NavigateCtrl;
import com.solberel.web.ctrl.PageFinishCtrl;
import com.solberel.web.ctrl.PagetransCtrl;
import com.solberel.web.ctrl.SetTitleCtrl;
import com.solberel.web.ctrl.ShareTextCtrl;
import com.solberel.web.ctrl.ShowLoadingCtrl;
import com.solberel.web.ctrl.ToastCtrl;

public class WebJSInterface {
    private String TAG = "AndroidInterfaceWeb";
    /**
     * Bound to the Looper of the thread that constructs this object, so controllers run on that
     * thread. Constructing it on the UI thread lets them touch views and dialogs.
     */
    private Handler mJSHanlder = new Handler();
    private AgentWeb agent;
    private Activity activity;

    public WebJSInterface(AgentWeb agent, Activity activity) {
        this.agent = agent;
        this.activity = activity;
    }

    /**
     * Exposed to JavaScript. WebView calls it on its own bridge thread rather than the UI thread,
     * which is why the work is posted below.
     */
    @JavascriptInterface
    public void native_invoke(final String action, final String params,
                              final String callbackfunction) {
        Logger.e(TAG, "current thread:" + Thread.currentThread().getName());
        Logger.e(TAG, "action=" + action + ";params=" + params
                + ";callbackfunction=" + callbackfunction);

        if (TextUtils.isEmpty(action)) {
            return;
        }
        mJSHanlder.post(new Runnable() {

            @Override
            public void run() {
                // A fresh controller is created per call, so no state carries over between
                // invocations.
                BaseCtrl ctrl = null;
                if (TextUtils.equals(action, CallPhoneCtrl.ACTION)) {
                    ctrl = new CallPhoneCtrl(activity, agent);
                } else if (TextUtils.equals(action, HideLoadingCtrl.ACTION)) {
                    ctrl = new HideLoadingCtrl(activity, agent);
                } else if (TextUtils.equals(action, SetTitleCtrl.ACTION)) {
                    ctrl = new SetTitleCtrl(activity, agent);
                } else if (TextUtils.equals(action, ShowLoadingCtrl.ACTION)) {
                    ctrl = new ShowLoadingCtrl(activity, agent);
                } else if (TextUtils.equals(action, ToastCtrl.ACTION)) {
                    ctrl = new ToastCtrl(activity, agent);
                } else if (TextUtils.equals(action, "file_download")) {
                    ctrl = new FileDownloadCtrl(activity, agent);
                } else if (TextUtils.equals(action, ShareTextCtrl.ACTION)) {
                    ctrl = new ShareTextCtrl(activity, agent);
                } else if (TextUtils.equals(action, NavigateCtrl.ACTION)) {
                    ctrl = new NavigateCtrl(activity, agent);
                } else if (TextUtils.equals(action, PagetransCtrl.ACTION)) {
                    ctrl = new PagetransCtrl(activity, agent);
                } else if(TextUtils.equals(action, PageFinishCtrl.ACTION)){
                    ctrl = new PageFinishCtrl(activity, agent);
                }
                // Actions matching none of the branches end here, with no reply to the page.
                if (ctrl == null) {
                    return;
                }
                // Exceptions from parsing or from dealInternal, including a failed Activity cast,
                // are caught here. Work a controller defers, such as a dialog's confirm handler,
                // runs later outside this try.
                try {
                    ctrl.deal(params, callbackfunction);
                } catch (Exception e) {
                    Logger.e(TAG, "action " + action + " failed: " + e);
                }

            }

        });

    }
}
