/*
 * Refreshes the signed-in session in the background: autoLogin posts a token-update request, and
 * AutoLoginParser turns the reply into an AutoLoginResult. On the Android main thread, a success
 * code copies the returned profile into the shared User, while any other reply clears it. The
 * Context is used only to reach User. Each request's Subscription is held in one
 * CompositeSubscription so onDestroy can cancel pending replies at once; onDestroy leaves that
 * composite null, so autoLogin must not be called after it.
 */
package com.solberel.login;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.User;
import com.solberel.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 自动登录
 */
public class AutoLoginCtrl {

    private CompositeSubscription mSubs = new CompositeSubscription();
    private static final int DEFAULT_PAGE_SIZE = 10;

    private Context mContext = null;

    private int mCurPage = 1;

    public AutoLoginCtrl(Context context){
        mContext = context;
    }

    public void autoLogin(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://service.taskhub.example/api/v1/user/updateToken")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new AutoLoginParser())
                .build();
        Observable<AutoLoginResult> observable = NetworkEngine.getInstance().request(request);
        // The request is subscribed on the IO scheduler and its result is delivered on the main
        // thread, where User is changed.
        Subscription subs = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AutoLoginResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any error delivered here is only logged and leaves User as it was; only
                        // a reply with a failed code signs the user out.
                        Logger.e("【auto login】",e.getMessage());
                    }

                    @Override
                    public void onNext(AutoLoginResult result) {
                        // Code 0 means success. A null result, which the parser returns for an
                        // empty body, or any other code falls to the else branch. createTime and
                        // updateTime in the result are not copied into User.
                        if(result != null && result.code == 0){
                            // login
                            User.getInstance(mContext).statusToLogin();
                            User.getInstance(mContext)
                                    .setId(result.id)
                                    .setAlipayAccount(result.alipayAccount)
                                    .setAlipayNickName(result.alipayNickName)
                                    .setDeviceId(result.deviceId)
                                    .setInviteCode(result.inviteCode)
                                    .setIsBlacklist(result.isBlacklist)
                                    .setIsDelete(result.isDelete)
                                    .setUserLowerOneCount(result.lowerOneCount)
                                    .setLowerTwoCount(result.lowerTwoCount)
                                    .setNickname(result.nickName)
                                    .setPhone(result.phoneNumber)
                                    .setAvator(result.avatar)
                                    .setUpperUserId(result.upperUserId)
                                    .setWxNickName(result.wxNickName)
                                    .setWxOpenid(result.wxOpenid)
                                    .setWXUnionid(result.wxUnionid)
                                    .setIsActive(result.isActive)
                                    .setIsMemOrMaster(result.isMemOrMaster)
                                    .setIsSuperMaster(result.superMaster);
                        }else{
                            User.getInstance(mContext).clearUserInfo();
                            User.getInstance(mContext).statusToNotLogin();
                        }
                    }
                });
        mSubs.add(subs);
    }

    public void onDestroy(){
        // The null check makes a second onDestroy call do nothing, because the composite is set to
        // null after the first.
        if(mSubs != null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
