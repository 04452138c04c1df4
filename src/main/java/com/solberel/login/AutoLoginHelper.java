/*
 * Refreshes the signed-in user's stored state by posting to the token-update endpoint and writing
 * the parsed reply into UserPrefs. refreshToken builds the request, runs it on the IO scheduler
 * and delivers the result on the main thread. There the response code picks one of three outcomes:
 * flag the user as black, clear the user and log out, or log in and copy every profile field. Each
 * request's subscription is added to a CompositeSubscription shared with cancelRequest, which
 * unsubscribes all of them at once. The Context given to the constructor is used for every
 * UserPrefs lookup.
 */
package com.solberel.login;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.UserPrefs;
import com.solberel.util.Logger;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 自动登录流程
 */
public class AutoLoginHelper {

    /**
     * Holds every request subscription so cancelRequest can drop them together; cancelRequest sets
     * this field to null after unsubscribing.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private Context context = null;

    public AutoLoginHelper(Context context) {
        this.context = context;
    }

    /**
     * 刷新用户信息
     */
    public void refreshToken() {
        // The request adds no parameters of its own; UserInfoResponseParser turns the reply into a
        // UserInfoResponse, or into null when the body is empty.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/user/updateToken");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new UserInfoResponseParser());
        NetworkRequest networkRequest = builder.build();

        Observable<UserInfoResponse> ob = NetworkManager.getInstance()
                .execute(networkRequest);
        // subscribeOn moves the network call off the main thread, and observeOn brings the result
        // back so the UserPrefs writes in onNext happen on the main thread.
        subscription.add(ob
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoResponse>() {
                    @Override
                    public void onNext(UserInfoResponse userInfo) {
                        // Code 1007 is checked before the general non-zero branch; only the black
                        // flag is set, so the stored user and the login state stay as they were.
                        if (userInfo != null && userInfo.code == 1007) {
                            // 当前用户为黑名单用户
                            UserPrefs.getInstance(context).setBlack(true);
                            return;
                        }

                        // An empty response, or any other non-zero code, clears the stored user
                        // and logs out.
                        if (userInfo == null || userInfo.code != 0) {
                            UserPrefs.getInstance(context).clear();
                            UserPrefs.getInstance(context).logout();
                            return;
                        }

                        // On code 0, login() runs before the profile fields are written, and
                        // setBlack(false) resets a flag that an earlier 1007 reply may have set.
                        UserPrefs.getInstance(context).login();
                        UserPrefs.getInstance(context)
                                .setUserId(userInfo.userId)
                                .setBlack(false)
                                .setAlipayAccount(userInfo.alipayAccount)
                                .setAlipayNickname(userInfo.alipayNickname)
                                .setDeviceId(userInfo.deviceId)
                                .setInviteCode(userInfo.inviteCode)
                                .setBlackList(userInfo.blackList)
                                .setDelete(userInfo.isDelete)
                                .setLowerOneCount(userInfo.lowerOneCount)
                                .setLowerTwoCount(userInfo.lowerTwoCount)
                                .setNickName(userInfo.nickName)
                                .setPhone(userInfo.phone)
                                .setAvatar(userInfo.avatar)
                                .setUpperUserId(userInfo.upperUserId)
                                .setWxNickName(userInfo.wxNickName)
                                .setWxOpenId(userInfo.wxOpenId)
                                .setWxUnionId(userInfo.wxUnionId)
                                .setIsActive(userInfo.isActive)
                                .setMemOrMaster(userInfo.memOrMaster)
                                .setSuperMaster(userInfo.superMaster);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only logged and stored user state is untouched, so a failed
                        // network call does not log the user out.
                        Logger.log("【auto login】", e.getMessage());
                    }
                }));
    }

    public void cancelRequest() {
        // The null and isUnsubscribed checks make a second call do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
