/*
 * Drives the phone login screen. It checks the phone number and SMS code locally, then runs the
 * user-info, SMS-code and login requests of PhoneLoginApi on the io scheduler, handing results to
 * a PhoneLoginView on the Android main thread. Every request shows loading when subscribed and
 * dismisses it before any outcome is reported. For login, code 0 is success, 1007 triggers
 * onTokenInvalid, and other codes show the server's msg. All subscriptions share one
 * CompositeSubscription, which unsubscribe() cancels.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.solberel.common.BaseResponse2;
import com.solberel.common.member.UserInfo;
import com.solberel.util.PhoneUtils;

import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class PhoneLoginPresenter extends BaseResponse2 {
	private PhoneLoginView view;
	private PhoneLoginApi api;
	/**
	 * Holds every request started here so that one unsubscribe() call cancels them all.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();
	
	public PhoneLoginPresenter(PhoneLoginView view) {
		this.view = view;
		api = new PhoneLoginApi();
	}
	
	/**
	 * Loads the profile; on error, the throwable's own message is shown rather than a fixed
	 * string.
	 */
	public void fetchUserInfo() {
		subscriptions.add(api.fetchUserInfo()
									   .subscribeOn(Schedulers.io())
									   .observeOn(AndroidSchedulers.mainThread())
									   .doOnSubscribe(new Action0() {
										   @Override
										   public void call() {
											   view.showLoading("请稍后...");
										   }
									   })
									   .subscribe(new Subscriber<UserInfo>() {
										   @Override
										   public void onCompleted() {
										   }
										   
										   @Override
										   public void onError(Throwable throwable) {
											   view.dismissLoading();
											   view.showMessage(throwable.getMessage());
										   }
										   
										   @Override
										   public void onNext(UserInfo userInfo) {
											   view.dismissLoading();
											   view.showUserInfo(userInfo);
										   }
									   }));
	}
	
	/**
	 * The checks run in order: empty input, then barred prefixes, then PhoneUtils.isPhone. For
	 * example, 16512345678 is stopped at the prefix check with the prompt for a real number.
	 */
	public void sendCode(String phoneNumber) {
		if (TextUtils.isEmpty(phoneNumber)) {
			view.showMessage("请输入手机号");
			return;
		}
		// 这些号段不被接受
		if (phoneNumber.startsWith("162") || phoneNumber.startsWith("165")
				|| phoneNumber.startsWith("167") || phoneNumber.startsWith("170")
				|| phoneNumber.startsWith("171")) {
			view.showMessage("请填写真实有效的手机号");
			return;
		}
		if (!PhoneUtils.isPhone(phoneNumber)) {
			view.showMessage("请输入正确的手机号");
			return;
		}
		// Sends the code request. A null result, which comes from an empty body, and a non-zero
		// code each end in a message instead of onSendCodeSuccess.
		subscriptions.add(api.sendSmsCode(phoneNumber)
									   .subscribeOn(Schedulers.io())
									   .observeOn(AndroidSchedulers.mainThread())
									   .doOnSubscribe(new Action0() {
										   @Override
										   public void call() {
											   view.showLoading("请稍候...");
										   }
									   })
									   .subscribe(new Subscriber<BindPhoneResult>() {
										   @Override
										   public void onCompleted() {
										   }
										   
										   @Override
										   public void onError(Throwable throwable) {
											   view.dismissLoading();
											   view.showMessage(throwable.getMessage());
										   }
										   
										   @Override
										   public void onNext(BindPhoneResult response) {
											   view.dismissLoading();
											   if (response == null) {
												   view.showMessage("无法获取验证码，请重试。");
												   return;
											   }
											   if (response.code != 0) {
												   view.showMessage(response.msg);
												   return;
											   }
											   view.onSendCodeSuccess(response);
										   }
									   }));
	}
	
	/**
	 * Logs in through the phone registration endpoint; PhoneUtils.isPhone gates the number, and
	 * the code only has to be non-empty.
	 */
	public void loginByPhone(String phoneNumber, String smsCode) {
		if (!PhoneUtils.isPhone(phoneNumber)) {
			view.showMessage("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(smsCode)) {
			view.showMessage("请输入正确的短信验证码");
			return;
		}
		subscriptions.add(api.registerByPhone(phoneNumber, smsCode)
									   .subscribeOn(Schedulers.io())
									   .observeOn(AndroidSchedulers.mainThread())
									   .doOnSubscribe(new Action0() {
										   @Override
										   public void call() {
											   view.showLoading("请稍候...");
										   }
									   })
									   .subscribe(new Subscriber<LoginResult>() {
										   @Override
										   public void onCompleted() {
										   }
										   
										   // Transport or parse errors show a fixed retry message
										   // rather than the throwable's text, unlike the other
										   // requests here.
										   @Override
										   public void onError(Throwable throwable) {
											   view.dismissLoading();
											   view.showMessage("登录失败，请重试");
										   }
										   
										   @Override
										   public void onNext(LoginResult loginResult) {
											   view.dismissLoading();
											   if (loginResult == null) {
												   view.showMessage("登录失败，请重试");
												   return;
											   }
											   // Code 1007 is tested before the general non-zero
											   // case so the view can react through onTokenInvalid;
											   // the server msg is still shown afterwards.
											   if (loginResult.code == 1007) {
												   view.onTokenInvalid();
												   view.showMessage(loginResult.msg);
												   return;
											   }
											   if (loginResult.code != 0) {
												   view.showMessage(loginResult.msg);
												   return;
											   }
											   view.onLoginSuccess(loginResult);
										   }
									   }));
	}
	
	/**
	 * Does nothing once the composite is unsubscribed or released; otherwise, it cancels every
	 * pending request and drops the composite.
	 */
	public void unsubscribe() {
		if (subscriptions != null && !subscriptions.isUnsubscribed()) {
			subscriptions.unsubscribe();
			subscriptions = null;
		}
	}
}
