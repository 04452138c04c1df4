/*
 * Receives action calls from page JavaScript and moves them to the main thread. It then checks
 * that the page now showing is on the host the bridge was created for, and hands the params text
 * to the matching ActionHandler. The host is fixed once in the constructor. Each call builds a new
 * handler object, so nothing carries over between calls except the activity and AgentWeb that all
 * handlers share.
 */
package com.solberel.web;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.just.agentweb.AgentWeb;
import com.solberel.util.Logger;
import com.solberel.web.action.ActionHandler;
import com.solberel.web.action.CallPhoneAction;
import com.solberel.web.action.FileDownloadAction;
import com.solberel.web.action.FinishPageAction;
import com.solberel.web.action.HideLoadingAction;
import com.solberel.web.action.NavigateAction;
import com.solberel.web.action.PageTransAction;
import com.solberel.web.action.SetTitleAction;
import com.solberel.web.action.ShareTextAction;
import com.solberel.web.action.ShowLoadingAction;
import com.solberel.web.action.ToastAction;

public class JsBridge {
    private AgentWeb agentWeb = null;
    private String tag = "AndroidInterfaceWeb";
    private Activity activity = null;
    /**
     * 打开页面所在的站点：只有这个站点的页面能调用原生动作，跳到别的站点后调用被忽略
     */
    private String host = null;

    public JsBridge(AgentWeb agentWeb, Activity activity, String url) {
        this.agentWeb = agentWeb;
        this.activity = activity;
        // Only the host part is kept, so any path or query on the same host passes the check; a
        // null url leaves host null.
        this.host = url == null ? null : Uri.parse(url).getHost();
    }

    /**
     * 在主线程中执行
     */
    private Handler handler = new Handler();

    /**
     * action:动作
     * params：各个动作所必须的参数
     * callbackfunction:回调
     */
    @JavascriptInterface
    public void native_invoke(final String action, final String params, final String callbackfunction) {
        Logger.log(tag, "current thread:" + Thread.currentThread().getName());
        Logger.log(tag, "action=" + action + ";params=" + params + ";callbackfunction=" + callbackfunction);
        // An empty or null action is dropped here, before anything is posted to the main thread.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        // JavascriptInterface methods run on a WebView background thread, so the work is posted to
        // the Handler, which is bound to the looper of the thread that built this bridge.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The host check runs when the posted task executes, against the URL shown at that
                // moment rather than the one at call time.
                String page = agentWeb.getWebCreator().getWebView().getUrl();
                // A page with no URL is refused; if both hosts are null, TextUtils.equals counts
                // them as equal and the call goes on.
                if (page == null || !TextUtils.equals(host, Uri.parse(page).getHost())) {
                    return;
                }
                // 首先解析出action，来进一步处理
                ActionHandler actionHandler = null;
                // Action names are matched exactly and case-sensitively; an unknown name leaves
                // actionHandler null and the call ends silently.
                if (TextUtils.equals(action, "call_phone")) {
                    actionHandler = new CallPhoneAction(activity, agentWeb);
                } else if (TextUtils.equals(action, "hide_loading")) {
                    actionHandler = new HideLoadingAction(activity, agentWeb);
                } else if (TextUtils.equals(action, "set_title")) {
                    actionHandler = new SetTitleAction(activity, agentWeb);
                } else if (TextUtils.equals(action, "show_loading")) {
                    actionHandler = new ShowLoadingAction(activity, agentWeb);
                } else if (TextUtils.equals(action, "toast")) {
                    actionHandler = new ToastAction(activity, agentWeb);
                } else if (TextUtils.equals(action, "file_download")) {
                    actionHandler = new FileDownloadAction(activity, agentWeb);
                } else if (TextUtils.equals(action, "share_text")) {
                    actionHandler = new ShareTextAction(activity, agentWeb);
                } else if (TextUtils.equals(action, "navigate")) {
                    actionHandler = new NavigateAction(activity, agentWeb);
                } else if (TextUtils.equals(action, "pagetrans")) {
                    actionHandler = new PageTransAction(activity, agentWeb);
                } else if (TextUtils.equals(action, "finishPage")) {
                    actionHandler = new FinishPageAction(activity, agentWeb);
                }
                if (actionHandler == null) {
                    return;
                }

                // Any exception from parsing or handling, such as a failed cast in a handler, is
                // logged with the action name instead of leaving the posted Runnable.
                try {
                    actionHandler.execute(params, callbackfunction);
                } catch (Exception e) {
                    Logger.log(tag, "action " + action + " failed: " + e);
                }
            }
        });
    }
}
