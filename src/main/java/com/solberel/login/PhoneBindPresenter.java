/*
 * Drives the phone-binding screen. It validates input, then runs the bind, user-info and SMS-code
 * requests of LoginRepository on the io scheduler, delivering results to a PhoneBindView on the
 * Android main thread. Each request shows a loading indicator when subscribed and dismisses it on
 * result or error. All subscriptions go into one CompositeSubscription, which unsubscribe()
 * cancels together when the screen goes away.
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

public class PhoneBindPresenter extends BaseResponse2 {
	private PhoneBindView view;
	private LoginRepository api;
	/**
	 * Collects every request started here so that one unsubscribe() call can cancel them all.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();
	
	public PhoneBindPresenter(PhoneBindView view) {
		this.view = view;
		this.api = new LoginRepository();
	}
	
	/**
	 * A malformed phone number or an empty code produces a message and no request. Otherwise, the
	 * emitted BindResult is passed to onBindSuccess as is, and any error shows a fixed retry
	 * message.
	 */
	public void bindPhone(String phoneNumber, String smsCode) {
		if (!PhoneUtils.isPhone(phoneNumber)) {
			view.showMessage("请输入正确的手机号");
			return;
		}
		if (TextUtils.isEmpty(smsCode)) {
			view.showMessage("请输入正确的短信验证码");
			return;
		}
		subscriptions.add(api.bindPhone(phoneNumber, smsCode)
									  .subscribeOn(Schedulers.io())
									  .observeOn(AndroidSchedulers.mainThread())
									  .doOnSubscribe(new Action0() {
										  @Override
										  public void call() {
											  // Runs on the thread that calls bindPhone, because
											  // doOnSubscribe comes after subscribeOn, so the
											  // indicator appears before the request moves to the
											  // io scheduler.
											  view.showLoading("请稍候...");
										  }
									  })
									  .subscribe(new Subscriber<BindResult>() {
										  @Override
										  public void onCompleted() {
										  }
										  
										  @Override
										  public void onError(Throwable throwable) {
											  view.dismissLoading();
											  view.showMessage("绑定失败，请重试");
										  }
										  
										  @Override
										  public void onNext(BindResult bindResult) {
											  view.dismissLoading();
											  view.onBindSuccess(bindResult);
										  }
									  }));
	}
	
	/**
	 * Loads the current user's profile; on error, the throwable's own message is shown rather than
	 * a fixed string.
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
	 * example, 17012345678 fails the prefix check and gets the prompt for a real number, even if
	 * its format would pass.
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
										  
										  // A null response means the parser got an empty body,
										  // and a non-zero code shows the server's msg; only code
										  // 0 reaches onSendCodeSuccess.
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
	 * The null and isUnsubscribed checks make repeated calls do nothing; on the first call,
	 * pending requests are cancelled and the composite is released.
	 */
	public void unsubscribe() {
		if (subscriptions != null && !subscriptions.isUnsubscribed()) {
			subscriptions.unsubscribe();
			subscriptions = null;
		}
	}
}
