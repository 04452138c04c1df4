/*
 * Builds the requests for phone login: log in or register, send an SMS code, and fetch the user's
 * info. Each is returned as an unsubscribed Observable for LoginPresenter to schedule and
 * subscribe.
 */
package com.solberel.login;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;

import rx.Observable;

public class LoginDataManager {

    /**
     * 手机登录或注册
     */
    public Observable<PhoneLoginOrRegisterResult> loginOrRegister(String account, String code){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://service.taskhub.example/api/v1/user/register/phone")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new PhoneLoginOrRegisterResultParser())
                .addQuery("phoneNumber", account)
                .addQuery("code", code)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    /**
     * This is the same request as BindPhoneDataManager.getVerifyCode, including the fixed type
     * value.
     */
    public Observable<GetVerifyCodeResult> getVerifyCode(String account){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://service.taskhub.example/api/v1/sendMessage")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new GetVerifyCodeResultParser())
                .addQuery("phone", account)
                .addQuery("type", "1")
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Adds no parameters of its own and reads the reply with UserInfoParser.
     */
    public Observable<UserInfoBean> getUserInfo(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://service.taskhub.example/api/v1/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
