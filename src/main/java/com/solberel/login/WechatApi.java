package com.solberel.login;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

import rx.Observable;

/**
 * WeChat requests. Both POST the WeChat auth code as "code" and differ only in endpoint and
 * parser.
 */
public class WechatApi {
	/**
	 * 微信注册
	 */
	public Observable<WechatRegisterResult> registerWechat(String wechatCode) {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.setUrl(ApiConfig.Api.baseUrl + "/user/register/wechat");
		builder.setMethod(NetworkRequest.HttpMethod.POST);
		builder.setParser(new WechatRegisterParser());
		builder.addParam("code", wechatCode);
		NetworkRequest request = builder.build();
		return NetworkManager.getInstance().execute(request);
	}
	
	/**
	 * 绑定微信
	 */
	public Observable<WechatBindResult> bindWechat(String wechatCode) {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.setUrl(ApiConfig.Api.baseUrl + "/wechat/binding");
		builder.setMethod(NetworkRequest.HttpMethod.POST);
		builder.setParser(new WechatBindParser());
		builder.addParam("code", wechatCode);
		NetworkRequest request = builder.build();
		return NetworkManager.getInstance().execute(request);
	}
}
