/*
 * Drives the security fund charge screen. It submits a charge amount and reloads the fund balance
 * through its own BalanceDataManager, running each request on the io scheduler and handling
 * replies on the main thread. Both calls show a loading prompt while pending and hide it in onNext
 * or onError. Only a non-null reply with code 0 reaches ISecurityFundChargeView; any other reply
 * becomes an error tip. onDestroy cancels the shared CompositeSubscription.
 */
package com.solberel.balance;

import com.solberel.common.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SecurityFundChargePresenter extends BasePresenter {

    private ISecurityFundChargeView mView;
    private BalanceDataManager mData;

    private CompositeSubscription mSubs = new CompositeSubscription();

    public SecurityFundChargePresenter(ISecurityFundChargeView view) {
        this.mView = view;
        mData = new BalanceDataManager();
    }

    /**
     * The amount is passed on unchanged, and BalanceDataManager converts it to text, so 100 is
     * sent as "100.0".
     */
    public void charge(double value) {
        mSubs.add(mData.charge(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<SecurityFundChargeResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(SecurityFundChargeResult result) {
                        mView.hideLoading();
                        // A null result, which comes from an empty reply, gets a fixed message; a
                        // nonzero code shows the server's msg instead.
                        if (result == null) {
                            mView.showErrTip("保证金充值失败，请重试");
                        } else if (result.code == 0) {
                            mView.onChargeResult(result);
                        } else {
                            mView.showErrTip(result.msg);
                        }
                    }
                })
        );
    }

    public void getSecurityFundBalance() {
        mSubs.add(mData.getSecurityFundBalance()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<SecurityFundBalanceResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(SecurityFundBalanceResult result) {
                        mView.hideLoading();
                        // Unlike charge, any failure here, whether null or a nonzero code, shows
                        // the same fixed message and never the server's msg.
                        if (result != null && result.code == 0) {
                            mView.onGetSecurityFundBalance(result);
                        } else {
                            mView.showErrTip("获取保证金余额失败，请重试");
                        }
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // After this, mSubs is null, so neither request method may be called again; a second
        // onDestroy does nothing.
        if (null != mSubs && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
