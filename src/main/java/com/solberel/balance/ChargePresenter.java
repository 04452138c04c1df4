/*
 * Runs the charge and balance requests from SecurityFundApi on behalf of a ChargeView. Each call
 * shows a loading indicator, runs the request on the IO scheduler and hands the parsed result back
 * on the Android main thread. Both calls share one CompositeSubscription, so onDestroy cancels any
 * request still in flight and stops later callbacks from reaching the view.
 */
package com.solberel.balance;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.solberel.common.BasePresenter;

public class ChargePresenter extends BasePresenter {
    private ChargeView view;
    private SecurityFundApi api;

    /**
     * Keeps every subscription this presenter makes, finished ones included, until onDestroy
     * unsubscribes them all; anything added after that point is unsubscribed at once.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    public ChargePresenter(ChargeView view) {
        this.view = view;
        this.api = new SecurityFundApi();
    }
    public void charge(double amount) {
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the calling thread at
        // subscribe time, before the request moves to the IO scheduler.
        subscriptions.add(api.requestCharge(amount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<ChargeResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(ChargeResponse response) {
                        view.dismissLoading();
                        // A null response means the parser received an empty body. A nonzero code
                        // shows the server's own msg, and only code 0 counts as success.
                        if (response == null) {
                            view.showMessage("保证金充值失败，请重试");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.onChargeSuccess(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Each terminal path dismisses the loading indicator; onCompleted stays
                        // empty because onNext has already done so.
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
                        // FundBalanceParser also returns null when the body lacks a "data" object,
                        // so that case shows this fixed message rather than the server's msg.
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
