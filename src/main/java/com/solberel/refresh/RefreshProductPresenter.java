/*
 * Runs the refresh screen's three network calls on the io scheduler and delivers results on the
 * Android main thread to the RefreshView. Every subscription goes into one CompositeSubscription.
 * The purchase and product loads show a loading dialog when subscribed and dismiss it on a result
 * or an error; the balance load shows none. A response code of 0 means success in all three;
 * anything else becomes a toast.
 */
package com.solberel.refresh;

import com.solberel.common.BaseResponse2;
import com.solberel.common.member.TaskInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RefreshProductPresenter extends BaseResponse2 {
	private RefreshView view;
	private RefreshApi api;
	/**
	 * Holds each subscription this presenter starts.
	 */
	private CompositeSubscription subscriptions = new CompositeSubscription();

	public RefreshProductPresenter(RefreshView view){
		this.view = view;
		this.api = new RefreshApi();
	}

	public void buyProduct(String refreshId){
		subscriptions.add(api.buyProduct(refreshId).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Action0() {
					@Override public void call() {
						view.showLoading("请稍后...");
					}
				}).subscribe(new Subscriber<PurchaseResult>(){

					@Override public void onNext(PurchaseResult result) {
						view.dismissLoading();
						if (result == null) {
							view.showToast("刷新包购买失败，服务器无响应");
							return;
						}else if (result.code != 0){
							view.showToast(result.msg);
						}else {
							view.showPurchaseSuccess(result);
						}
					}

					@Override public void onError(Throwable throwable) {
						view.dismissLoading();
						view.showToast(throwable.getMessage());
					}

					@Override public void onCompleted() {

					}
				}));
	}


	public void loadBalance() {
		subscriptions.add(api.fetchBalance()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<TaskInfo>() {
					@Override
					public void onNext(TaskInfo taskInfo) {
						// A null or non-zero response leaves the shown balance unchanged and only
						// shows a toast.
						if (taskInfo != null && taskInfo.code == 0) {
							view.showBalance(taskInfo);
						} else {
							view.showToast("获取用户资金账户失败~请重试");
						}
					}

					@Override
					public void onError(Throwable throwable) {
						view.showToast(throwable.getMessage());
					}

					@Override
					public void onCompleted() {

					}
				}));
	}

	public void loadProducts(){
		subscriptions.add(api.fetchProducts().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(new Action0() {
					@Override public void call() {
						// Hidden first, so the empty view appears only if this load fails or
						// returns nothing.
						view.hideEmptyView();
						view.showLoading("请稍后...");
					}
				}).subscribe(new Subscriber<RefreshListResult>(){
					@Override public void onNext(RefreshListResult result) {
						view.dismissLoading();
						// A failed request and an empty list both show the empty view, but with
						// different toasts.
						if (result == null || result.code != 0){
							view.showEmptyView();
							view.showToast("糟糕，数据跑丢了，请重试~");
							return;
						}
						if (result.products==null || result.products.size() ==0){
							view.showEmptyView();
							view.showToast("暂无刷新产品包可购买~");
						}else {
							view.showProducts(result);
						}
					}

					@Override public void onError(Throwable throwable) {
						view.dismissLoading();
						view.showToast(throwable.getMessage());
					}

					@Override public void onCompleted() {

					}
				}));
	}
}
