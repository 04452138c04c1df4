/*
 * Builds the two POST requests sent after a WeChat authorization and hands them to the shared
 * NetworkEngine, which returns an Observable of the parsed result. Each request carries the
 * authorization code as a query parameter. The bind call yields a WXBindResult, and the register
 * call yields a WXRegisterResult with user and token data.
 */
package com.solberel.login;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

/**
 * 描述：微信授权后的绑定与注册请求
 */
public class WXAuthDataManager {

    /**
     * 微信授权后账号已存在时接口
     */
    public Observable<WXBindResult> wxBind(String code) {
        // A new parser per call decides what the Observable emits: WXBindResultParser copies only
        // code and msg.
        IBaseParser<WXBindResult> parser = new WXBindResultParser();
        // 构建网络请求
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.sample-host.example/api/v1/wechat/binding")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(parser)
                .addQuery("code", code)
                .build();
        // 获得请求的被观察者
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 微信注册
     */
    public Observable<WXRegisterResult> wxRegister(String code) {
        IBaseParser<WXRegisterResult> parser = new WXRegisterResultParser();
        // 构建网络请求
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.sample-host.example/api/v1/user/register/wechat")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(parser)
                .addQuery("code", code)
                .build();
        // 获得请求的被观察者
        return NetworkEngine.getInstance().request(request);
    }


}
