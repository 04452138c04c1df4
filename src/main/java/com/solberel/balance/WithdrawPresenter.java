/*
 * Runs the withdraw and balance requests from SecurityFundApi on behalf of a WithdrawView. Each
 * call shows a loading indicator, runs the request on the IO scheduler and reports the parsed
 * result on the Android main thread. Both calls share one CompositeSubscription, and onDestroy
 * unsubscribes it, cancelling pending requests and muting later callbacks. What follows a
 * successful withdrawal is up to the view.
 */
package com.solberel.balance;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.solberel.common.BasePresenter;

public class WithdrawPresenter extends BasePresenter {
    private WithdrawView view;
    private SecurityFundApi api;

    /**
     * Collects every subscription from both calls until onDestroy; finished ones stay in it, and
     * any added after unsubscribe are cancelled immediately.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    public WithdrawPresenter(WithdrawView view) {
        this.view = view;
        this.api = new SecurityFundApi();
    }
    public void withdraw() {
        // Because doOnSubscribe is downstream of subscribeOn, the loading indicator appears on the
        // caller's thread when the chain is subscribed, before any network work starts.
        subscriptions.add(api.requestWithdraw()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<WithdrawResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(WithdrawResponse response) {
                        view.dismissLoading();
                        // Null comes from an empty response body and gets a fixed message. A
                        // nonzero code shows the server's msg, and only code 0 reaches
                        // onWithdrawSuccess.
                        if (response == null) {
                            view.showMessage("保证金提取失败，请稍后再试");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.onWithdrawSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors dismiss the loading indicator just as onNext does, so no path
                        // leaves it showing.
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }
                })
        );
    }
    public void loadBalance() {
        subscriptions.add(api.requestBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<FundBalance>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(FundBalance fund) {
                        view.dismissLoading();
                        // Null covers both an empty body and a body without "data", so either
                        // shows the fixed balance message regardless of code.
                        if (fund == null || fund.code != 0) {
                            view.showMessage("获取保证金余额失败，请重试");
                        } else {
                            view.onBalanceLoaded(fund);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
    }
}
