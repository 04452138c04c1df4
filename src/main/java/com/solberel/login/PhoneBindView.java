/*
 * Callbacks the phone-binding presenter uses to report messages, user info, binding and SMS-code
 * success.
 */
package com.solberel.login;

import com.solberel.common.LoadingView;
import com.solberel.common.member.UserInfo;

public interface PhoneBindView extends LoadingView {
	void showMessage(String msg);
	
	void showUserInfo(UserInfo userInfo);
	
	void onBindSuccess(BindResult bindResult);
	
	void onSendCodeSuccess(BindPhoneResult response);
}
