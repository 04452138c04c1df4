/*
 * Turns the logout dialog into an account-closing one. show() installs a listener whose confirm
 * action posts the logoff request on the io scheduler. The answer comes back on the main thread to
 * LogoffView: success when its code is 0, a toast otherwise. Cancelling does nothing.
 */
package com.solberel.logoff;

import android.app.Activity;
import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.BaseBean;
import com.solberel.detail.ResultParser;
import com.solberel.setting.LogoutDialog;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Asks once more before the account is closed; confirming posts /user/logoff and reports the
 * answer to the logoff screen.
 */
public class LogoffConfirmDialog extends LogoutDialog {

    private final Activity activity;
    private final LogoffView view;

    public LogoffConfirmDialog(Context context, Activity activity, LogoffView view) {
        super(context);
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void show() {
        // Hands the listener to the inherited show, so callers only use the no-argument form.
        show(new OnActionListener() {
            @Override
            public void onCancle() {}

            @Override
            public void onConfirm() {
                logoff();
            }
        });
    }

    private void logoff() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/user/logoff")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new ResultParser())
                .build();
        // The subscription is not stored and nothing here cancels it, so onNext checks the
        // activity before reporting.
        NetworkEngine.getInstance().<BaseBean>request(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("注销失败，请重试");
                    }

                    @Override
                    public void onNext(BaseBean result) {
                        // A reply that arrives after the screen began finishing is dropped, so no
                        // view update reaches a closing activity.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Code 0 means the account was closed; any other code shows the server's
                        // msg.
                        if (result.code == 0) {
                            view.onLogoffSuccess();
                        } else {
                            view.showToast(result.msg);
                        }
                    }
                });
    }
}
