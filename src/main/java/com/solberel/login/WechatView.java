/*
 * Callbacks WechatPresenter uses for messages, bind and register success, and code 1007.
 */
package com.solberel.login;

import com.solberel.common.LoadingView;

public interface WechatView extends LoadingView {
	void showMessage(String msg);
	
	void onBindWechatSuccess(WechatBindResult response);
	
	void onRegisterWechatSuccess(WechatRegisterResult wechatRegisterResult);
	
	void onTokenInvalid();
}
