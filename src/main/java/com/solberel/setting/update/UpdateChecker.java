/*
 * Asks the server whether a newer app version exists and sends the answer to an UpdateView.
 * checkUpdate builds a GET request to the updateVersion endpoint with the current version name,
 * parsed by UpdateParser. The request runs on the io scheduler and the UpdateInfo is delivered on
 * the main thread. The view gets a loading message on subscribe, then exactly one outcome: an
 * already-latest message, the update dialog, or an error message. cancelUpdateCheck unsubscribes
 * the stored subscription so later results no longer reach the view.
 */
package com.solberel.setting.update;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.util.AppUtils;

import rx.Subscription;

//检查app更新
public class UpdateChecker {
    private Subscription subscription = null;
    private UpdateView view = null;

    public UpdateChecker(UpdateView view) {
        this.view = view;
    }

    //检查更新
    public void checkUpdate(final Context context){
        //请求参数：version，即app版本
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/updateVersion");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new UpdateParser());
        // The version name gets a "v" prefix, so version name 1.2.3 is sent as version=v1.2.3.
        builder.addParam("version","v" + AppUtils.getVersionName(context));
        NetworkRequest request = builder.build();
        // Each call overwrites subscription, so after two calls only the latest request can be
        // cancelled through cancelUpdateCheck.
        subscription = NetworkManager.getInstance().request(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("检查更新中...请稍候");
                    }
                }).subscribe(new Subscriber<UpdateInfo>() {
                    // onCompleted does nothing because onNext and onError handle every outcome,
                    // and each first dismisses the loading indicator.
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage("检查更新错误，请重试");
                    }
                    @Override
                    public void onNext(UpdateInfo updateInfo) {
                        view.dismissLoading();
                        // A null result, which UpdateParser returns for an empty body, or a
                        // nonzero code counts as an error. With code 0, isUpdate chooses between
                        // the latest-version message and the update dialog.
                        if(updateInfo != null && updateInfo.code == 0){
                            if(!updateInfo.isUpdate){
                                view.showMessage("已是最新版本");
                            }else{
                                view.showUpdateDialog(updateInfo);
                            }
                        }else{
                            view.showMessage("检查更新错误，请重试");
                        }
                    }
                });
    }

    public void cancelUpdateCheck(){
        // This guard makes a call before checkUpdate, or a second call, do nothing.
        if(subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
