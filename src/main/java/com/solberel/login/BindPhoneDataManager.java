/*
 * Builds the three requests the phone-binding screen needs and hands each to NetworkEngine. Each
 * Observable is returned unsubscribed, so BindPhonePresenter chooses the threads and owns the
 * subscription. Each method pairs one endpoint with the parser that shapes its reply.
 */
package com.solberel.login;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;

import rx.Observable;

public class BindPhoneDataManager {

    /**
     * Sends the phone number and SMS code as query parameters of a POST; BindPhoneResultParser
     * reads the reply.
     */
    public Observable<BindPhoneResult> bindPhone(String account, String code){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://service.taskhub.example/api/v1/phone/binding")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new BindPhoneResultParser())
                .addQuery("phoneNumber", account)
                .addQuery("code", code)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Asks the server to send an SMS code to the given number; the fixed type value "1" is sent
     * unchanged.
     */
    public Observable<GetVerifyCodeResult> getVerifyCode(String account){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://service.taskhub.example/api/v1/sendMessage")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new GetVerifyCodeResultParser())
                .addQuery("phone", account)
                .addQuery("type","1")
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<UserInfoBean> getUserInfo(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://service.taskhub.example/api/v1/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
