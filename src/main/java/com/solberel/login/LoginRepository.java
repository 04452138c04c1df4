/*
 * Builds the three login-related network requests: phone binding (POST), user-info fetch (GET) and
 * SMS code sending (GET). Each request gets its own parser, and each method returns the Observable
 * from NetworkManager.execute. No scheduler or subscription is set here, so that is left to the
 * caller.
 */
package com.solberel.login;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;

import rx.Observable;

/**
 * 登录管理
 */
public class LoginRepository {

    /**
     * 绑定手机号
     *
     * @param phone 手机号
     * @param code  验证码
     * @return 绑定结果
     */
    public Observable<BindResult> bindPhone(String phone, String code) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/phone/binding");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new BindResultParser());
        // The phone and code are sent under the server's names phoneNumber and code.
        builder.addParam("phoneNumber", phone);
        builder.addParam("code", code);

        NetworkRequest networkRequest = builder.build();
        return NetworkManager.getInstance().execute(networkRequest);
    }

    /**
     * 获取用户信息
     *
     * @return 用户详细信息
     */
    public Observable<UserInfo> fetchUserInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/user/info");
        builder.method(NetworkRequest.HttpMethod.GET);
        // UserInfoParser, not UserInfoResponseParser, is used here, so this call yields UserInfo
        // rather than the token-refresh type.
        builder.parser(new UserInfoParser());
        NetworkRequest networkRequest = builder.build();

        return NetworkManager.getInstance().execute(networkRequest);
    }

    /**
     * 发送短信验证码
     *
     * @param phone 手机号
     * @return 发送结果
     */
    public Observable<BindPhoneResult> sendSmsCode(String phone) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/sendMessage");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new SmsCodeParser());
        builder.addParam("phone", phone);
        // type is fixed to "1" for every SMS code sent through this method.
        builder.addParam("type", "1");

        NetworkRequest networkRequest = builder.build();
        return NetworkManager.getInstance().execute(networkRequest);
    }
}
