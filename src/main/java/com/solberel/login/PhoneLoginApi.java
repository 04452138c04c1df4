/*
 * Builds network requests for the phone login flow against ApiConfig.Api.baseUrl: a GET for user
 * info, a GET that asks for an SMS code, and a POST that registers or logs in with a phone number
 * and code. Each method pairs its endpoint with the parser that turns the body into a typed
 * result. It then returns the Observable from the shared NetworkManager, leaving thread scheduling
 * to the presenter.
 */
package com.solberel.login;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;

import rx.Observable;

public class PhoneLoginApi {
	/**
	 * 获取用户信息
	 */
	public Observable<UserInfo> fetchUserInfo() {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.baseUrl + "/user/info");
		builder.method(NetworkRequest.HttpMethod.GET);
		builder.parser(new UserInfoParser());
		NetworkRequest request = builder.build();
		return NetworkManager.getInstance().execute(request);
	}
	
	/**
	 * 获取短信验证码
	 */
	public Observable<BindPhoneResult> sendSmsCode(String phoneNumber) {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.baseUrl + "/sendMessage");
		builder.method(NetworkRequest.HttpMethod.GET);
		builder.parser(new SmsCodeParser());
		// Parameter names differ per endpoint: phone here, but phoneNumber and code for
		// registerByPhone.
		builder.addParam("phone", phoneNumber);
		builder.addParam("type", "1");
		NetworkRequest request = builder.build();
		return NetworkManager.getInstance().execute(request);
	}
	
	/**
	 * 手机号登录
	 */
	public Observable<LoginResult> registerByPhone(String phoneNumber, String validCode) {
		NetworkRequest.Builder builder = new NetworkRequest.Builder();
		builder.url(ApiConfig.Api.baseUrl + "/user/register/phone");
		builder.method(NetworkRequest.HttpMethod.POST);
		builder.parser(new LoginResultParser());
		builder.addParam("phoneNumber", phoneNumber);
		builder.addParam("code", validCode);
		NetworkRequest request = builder.build();
		return NetworkManager.getInstance().execute(request);
	}
}
