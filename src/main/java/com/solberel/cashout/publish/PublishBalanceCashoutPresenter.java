/*
 * Drives the publisher cashout screen. Each public method subscribes to a
 * PublishBalanceCashoutData request on the io scheduler, delivers the result on the Android main
 * thread and reports it to the view, and every subscription goes into one CompositeSubscription.
 * getUserInfo chains into getUserMemberInfo on success, so a single loading tip covers both
 * requests; the two cashout methods each show and hide their own tip. onDestroy unsubscribes
 * everything and sets the composite to null, so no request method may be called after it.
 */
package com.solberel.cashout.publish;

import com.solberel.cashout.CashoutResult;
import com.solberel.common.BasePresenter;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserMemberInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PublishBalanceCashoutPresenter extends BasePresenter {
    private IPublishBalanceCashoutView mView = null;
    /**
     * Shared by all requests so that onDestroy can cancel whatever is still in flight with one
     * call.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private PublishBalanceCashoutData mData = null;

    public PublishBalanceCashoutPresenter(IPublishBalanceCashoutView view) {
        mView = view;
        mData = new PublishBalanceCashoutData();
    }

    /**
     * Shows a loading tip that getUserMemberInfo later hides once user info succeeds, so the two
     * calls share one loading span; on failure it is hidden here.
     */
    public void getUserInfo() {
        mSubs.add(mData.getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the tip here because member info is never fetched on the failure
                        // path.
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfoBean userInfoBean) {
                        // Member info is fetched only after user info succeeds with code 0;
                        // otherwise the loading tip is hidden and an error tip is shown.
                        if (userInfoBean != null && userInfoBean.code == 0) {
                            mView.onGetUserInfo(userInfoBean);
                            getUserMemberInfo();
                        } else {
                            mView.hideLoading();
                            mView.showErrTip("获取用户信息失败");
                        }
                    }
                })
        );
    }

    /**
     * When called directly it shows no loading tip, yet it hides one on either outcome. A failure
     * reaches the view as null rather than as an error tip, so the screen must treat null as
     * missing member info.
     */
    public void getUserMemberInfo() {
        mSubs.add(mData.getUserMemberInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserMemberInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.onGetUserMemberInfo(null);
                    }

                    @Override
                    public void onNext(UserMemberInfo userMemberInfo) {
                        mView.hideLoading();
                        mView.onGetUserMemberInfo(userMemberInfo);
                    }
                })
        );
    }

    /**
     * Shows a loading tip on subscribe and hides it on success or failure. A failed request
     * reaches the view as a null result, so onCashoutApplyResult must check for null before it
     * reads code and msg.
     */
    public void cashoutApply(String totalPrice, String aliPayAccount, String aliPayName, int fundType,
            String withdrawType) {
        mSubs.add(mData.cashoutApply(totalPrice, aliPayAccount, aliPayName, fundType, withdrawType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<CashoutResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.onCashoutApplyResult(null);
                    }

                    @Override
                    public void onNext(CashoutResult cashoutResult) {
                        mView.hideLoading();
                        mView.onCashoutApplyResult(cashoutResult);
                    }
                })
        );
    }

    /**
     * Mirrors cashoutApply for the direct withdraw request and reports through
     * onCashoutAlipayResult; a failure again arrives as null.
     */
    public void cashoutAlipay(String transAmount, String aliPayAccount, String aliPayName, int fundType) {
        mSubs.add(mData.cashoutAlipay(transAmount, aliPayAccount, aliPayName, fundType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<CashoutResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.onCashoutAlipayResult(null);
                    }

                    @Override
                    public void onNext(CashoutResult cashoutResult) {
                        mView.hideLoading();
                        mView.onCashoutAlipayResult(cashoutResult);
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Handles a repeated onDestroy: after the first call mSubs is null, so the check
        // short-circuits and nothing is unsubscribed twice.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
