/*
 * Handles a WeChat authorization code for one of two flows fixed at construction: binding the code
 * to the current account, or registering with it. handleWechatCode picks the flow from the action
 * string and starts the matching WechatApi request on the io scheduler, delivering results to a
 * WechatView on the Android main thread. Both flows show loading on subscribe, dismiss it before
 * reporting, and treat code 0 as success. Registration also maps code 1007 to onTokenInvalid.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.solberel.common.BaseResponse2;

import rx.Subscriber;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class WechatPresenter extends BaseResponse2 {
	private WechatView view;
	private WechatApi api;
	private CompositeSubscription subscriptions = new CompositeSubscription();
	
	/**
	 * 行为
	 * <p>
	 * bind--微信绑定
	 * <p>
	 * register--微信注册
	 */
	private String action = "";
	
	public WechatPresenter(WechatView view, String action) {
		this.view = view;
		this.api = new WechatApi();
		// Replaces the empty default; the value is read only by handleWechatCode.
		this.action = action;
	}
	
	/**
	 * A null response, which comes from an empty body, shows a bind-failed message, and a non-zero
	 * code shows the server's msg; only code 0 reaches onBindWechatSuccess.
	 */
	private void bindWechat(String wechatCode) {
		subscriptions.add(api.bindWechat(wechatCode)
									   .subscribeOn(Schedulers.io())
									   .observeOn(AndroidSchedulers.mainThread())
									   .doOnSubscribe(new Action0() {
										   @Override
										   public void call() {
											   view.showLoading("请稍候...");
										   }
									   })
									   .subscribe(new Subscriber<WechatBindResult>() {
										   @Override
										   public void onCompleted() {
										   }
										   
										   @Override
										   public void onError(Throwable throwable) {
											   view.dismissLoading();
											   view.showMessage(throwable.getMessage());
										   }
										   
										   @Override
										   public void onNext(WechatBindResult response) {
											   view.dismissLoading();
											   if (response == null) {
												   view.showMessage("微信绑定失败，请重试。");
												   return;
											   }
											   if (response.code != 0) {
												   view.showMessage(response.msg);
												   return;
											   }
											   view.onBindWechatSuccess(response);
										   }
									   }));
	}
	
	private void registerWechat(String wechatCode) {
		subscriptions.add(api.registerWechat(wechatCode)
									   .subscribeOn(Schedulers.io())
									   .observeOn(AndroidSchedulers.mainThread())
									   .doOnSubscribe(new Action0() {
										   @Override
										   public void call() {
											   view.showLoading("请稍候...");
										   }
									   })
									   .subscribe(new Subscriber<WechatRegisterResult>() {
										   @Override
										   public void onCompleted() {
										   }
										   
										   @Override
										   public void onError(Throwable throwable) {
											   view.dismissLoading();
											   view.showMessage(throwable.getMessage());
										   }
										   
										   @Override
										   public void onNext(WechatRegisterResult wechatRegisterResult) {
											   view.dismissLoading();
											   if (wechatRegisterResult == null) {
												   view.showMessage("微信注册失败，请重试。");
												   return;
											   }
											   // Code 1007 is tested before the general non-zero
											   // check so the view gets onTokenInvalid as well as
											   // the message.
											   if (wechatRegisterResult.code == 1007) {
												   view.onTokenInvalid();
												   view.showMessage(wechatRegisterResult.msg);
												   return;
											   }
											   if (wechatRegisterResult.code != 0) {
												   view.showMessage(wechatRegisterResult.msg);
												   return;
											   }
											   view.onRegisterWechatSuccess(wechatRegisterResult);
										   }
									   }));
	}
	
	/**
	 * TextUtils.equals tolerates a null action; any value other than bind or register, including
	 * null, starts no request and reports nothing.
	 */
	public void handleWechatCode(String wechatCode) {
		if (TextUtils.equals(action, "bind")) {
			bindWechat(wechatCode);
		} else if (TextUtils.equals(action, "register")) {
			registerWechat(wechatCode);
		}
	}
}
