/*
 * Callbacks the phone login presenter uses for messages, user info, SMS-code success, login
 * success and code 1007.
 */
package com.solberel.login;

import com.solberel.common.LoadingView;
import com.solberel.common.member.UserInfo;

public interface PhoneLoginView extends LoadingView {
	void showMessage(String msg);
	
	void showUserInfo(UserInfo userInfo);
	
	void onSendCodeSuccess(BindPhoneResult response);
	
	void onLoginSuccess(LoginResult loginResult);
	
	void onTokenInvalid();
}
