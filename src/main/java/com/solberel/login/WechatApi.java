/*
 * Builds the two WeChat POST requests: registration at /user/register/wechat and binding at
 * /wechat/binding, each sending the WeChat code as the code parameter. Each request is paired with
 * its own parser, and the Observable from the shared NetworkManager is returned unscheduled for
 * WechatPresenter to schedule.
 */
package com.solberel.login;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

import rx.Observable;

public class WechatApi {
	/**
	 * 微信注册
	 */
	public Observable<WechatRegisterResult> registerWechat(String wechatCode) {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.baseUrl + "/user/register/wechat");
		builder.method(NetworkRequest.HttpMethod.POST);
		builder.parser(new WechatRegisterParser());
		builder.addParam("code", wechatCode);
		NetworkRequest request = builder.build();
		return NetworkManager.getInstance().execute(request);
	}
	
	/**
	 * 绑定微信
	 */
	public Observable<WechatBindResult> bindWechat(String wechatCode) {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.baseUrl + "/wechat/binding");
		builder.method(NetworkRequest.HttpMethod.POST);
		builder.parser(new WechatBindParser());
		builder.addParam("code", wechatCode);
		NetworkRequest request = builder.build();
		return NetworkManager.getInstance().execute(request);
	}
}
