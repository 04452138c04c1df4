/*
 * Asks the update endpoint whether a newer app version exists and passes the outcome to an
 * ICheckUpdateView. checkUpdate sends the current version name, prefixed with "v", as a query
 * parameter. It runs the request on the IO scheduler and delivers results on the main thread. The
 * view shows a loading message while the request runs, then either an error tip, an up-to-date tip
 * or the update dialog with the parsed bean. onDestroy cancels a pending check, so no view
 * callback arrives after it.
 */
package com.solberel.setting.checkupdate;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.util.AppUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CheckUpdateCtrl {

    private Subscription mSub = null;
    private ICheckUpdateView mView = null;

    public CheckUpdateCtrl(ICheckUpdateView view) {
        mView = view;
    }

    public void checkUpdate(final Context ctx){
        // Example: a version name of 1.2.0 produces the query version=v1.2.0.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.mutual-aid.example/api/v1/updateVersion")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CheckUpdateParser())
                .addQuery("version","v"+ AppUtils.getVersionName(ctx))
                .build();

        // Each call cancels any earlier check before replacing mSub, so onDestroy cancels the one still running.
        if (mSub != null && !mSub.isUnsubscribed()){
            mSub.unsubscribe();
        }
        mSub = NetworkEngine.getInstance().<CheckUpdateBean>request(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("检查更新中...请稍候");
                    }
                })
                .subscribe(new Subscriber<CheckUpdateBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parse failures end here rather than in onNext, so the
                        // loading state is hidden here as well.
                        mView.hideLoading();
                        mView.showErrTip("检查更新错误，请重试");
                    }

                    @Override
                    public void onNext(CheckUpdateBean bean) {
                        mView.hideLoading();
                        // A null bean comes from CheckUpdateParser when the response body is
                        // empty; any non-zero code is treated as a failed check.
                        if (bean == null || bean.code != 0){
                            mView.showErrTip("检查更新错误，请重试");
                            return;
                        }

                        // update stays false when the response has no data object, so that case
                        // also shows the up-to-date tip.
                        if (!bean.update){
                            mView.showErrTip("已是最新版本");
                            return;
                        }

                        mView.showUpdateDialog(bean);
                    }
                });
    }

    public void onDestroy(){
        if (mSub != null && !mSub.isUnsubscribed()){
            mSub.unsubscribe();
            mSub = null;
        }
    }
}
