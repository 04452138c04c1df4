/*
 * Connects the balance-cashout view to UserBalanceCashoutData: each public method subscribes to
 * one request on the io scheduler, delivers its outcome to the view on the Android main thread,
 * and registers the subscription in a shared CompositeSubscription so onDestroy can cancel
 * everything still pending. Loading starts when a request is subscribed and ends in its success or
 * error callback. Fetching user info chains into fetching membership info, and on that success
 * path only the second call clears the loading indicator.
 */
package com.solberel.cashout.user;

import com.solberel.cashout.CashoutResult;
import com.solberel.common.BasePresenter;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserMemberInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UserBalanceCashoutPresenter extends BasePresenter {

    /**
     * Holds every subscription these methods start; onDestroy unsubscribes and drops it, after
     * which no pending result reaches the view.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private IUserBalanceCashoutView mView;
    private UserBalanceCashoutData mData;
    public UserBalanceCashoutPresenter(IUserBalanceCashoutView view) {
        mView = view;
        mData = new UserBalanceCashoutData();
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        mSubs.add(
                mData.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the thread that called getUserInfo, since subscribeOn sits
                        // upstream, so the loading indicator appears before the io work starts.
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfoBean result) {
                        // A null result or any nonzero code counts as failure: code 0 continues,
                        // while code 1 shows the fixed tip and returns, so membership info is not
                        // fetched.
                        if (result == null || result.code != 0) {
                            mView.hideLoading();
                            mView.showErrTip("获取用户信息失败");
                            return;
                        }
                        mView.onGetUserInfo(result);

                        // Loading is left showing here; getUserMemberInfo hides it when its own
                        // request finishes, so the indicator spans both requests.
                        getUserMemberInfo();
                    }
                })
        );
    }

    /**
     * 获取用户会员信息
     */
    public void getUserMemberInfo() {
        // No doOnSubscribe here: when reached through getUserInfo the indicator is already up, and
        // both callbacks hide it; called on its own, it still calls hideLoading.
        mSubs.add(
                mData.getUserMemberInfo()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<UserMemberInfo>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                // A failure is reported as a null argument rather than an error
                                // tip, so the view has to treat null as no membership data.
                                mView.onGetUserMemberInfo(null);
                            }

                            @Override
                            public void onNext(UserMemberInfo result) {
                                mView.hideLoading();
                                mView.onGetUserMemberInfo(result);
                            }
                        })
        );
    }

    /**
     * 申请提现
     * @param totalPrice 提现金额
     * @param aliPayAccount 提现账号
     * @param aliPayName 提现姓名
     * @param fundType 提现账号类型
     * @param withdrawType 提现类型
     */
    public void cashoutApply(String totalPrice, String aliPayAccount,
                                  String aliPayName, int fundType, String withdrawType) {
        mSubs.add(
                mData.cashoutApply(totalPrice, aliPayAccount, aliPayName,
                        fundType, withdrawType)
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
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                // The view receives null on any network or parse failure, and
                                // otherwise the parsed result as is; checking its code is left to
                                // the view.
                                mView.onCashoutApplyResult(null);
                            }

                            @Override
                            public void onNext(CashoutResult result) {
                                mView.hideLoading();
                                mView.onCashoutApplyResult(result);
                            }
                        })
        );
    }

    /**
     * 提现
     */
    public void cashoutAlipay(String transAmount, String aliPayAccount,
                                   String aliPayName, int fundType) {
        mSubs.add(
                mData.cashoutAlipay(transAmount, aliPayAccount, aliPayName, fundType)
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
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                // Same contract as cashoutApply: null on error, the unchecked
                                // result otherwise.
                                mView.onCashoutAlipayResult(null);
                            }

                            @Override
                            public void onNext(CashoutResult result) {
                                mView.hideLoading();
                                mView.onCashoutAlipayResult(result);
                            }
                        })
        );
    }

    @Override
    public void onDestroy() {
        // The guard makes a second onDestroy skip the unsubscribe; after it, mSubs is null.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
