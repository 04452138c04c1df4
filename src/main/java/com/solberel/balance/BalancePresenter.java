/*
 * Drives the balance screen. It loads user info, the security fund balance and a cashout through
 * BalanceDataManager on the io scheduler, then checks each reply on the main thread. A reply that
 * is non-null with code 0 is handed to IBalanceView; any other reply becomes an error tip. All
 * subscriptions share one CompositeSubscription, which onDestroy cancels.
 */
package com.solberel.balance;

import com.solberel.common.BasePresenter;
import com.solberel.common.user.UserInfoBean;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BalancePresenter extends BasePresenter {

    private IBalanceView mView;
    private BalanceDataManager mData;

    private CompositeSubscription mSubs = new CompositeSubscription();

    public BalancePresenter(IBalanceView view) {
        this.mView = view;
        mData = new BalanceDataManager();
    }

    /**
     * Runs without a loading prompt, so neither onNext nor onError calls hideLoading here.
     */
    public void getUserInfo() {
        mSubs.add(mData.getUserInfo()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Subscriber<UserInfoBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.showErrTip(e.getMessage());
            }

            @Override
            public void onNext(UserInfoBean bean) {
                // A null bean, which comes from an empty response, or any nonzero code shows one
                // fixed message instead of the server's msg.
                if (bean == null || bean.code != 0) {
                    mView.showErrTip("获取用户信息失败");
                } else {
                    mView.onGetUserInfo(bean);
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
                // A null result covers both an empty reply and a reply without a data object, so
                // both end in the fixed message.
                if (result != null && result.code == 0) {
                    mView.onGetSecurityFundBalance(result);
                } else {
                    mView.showErrTip("获取保证金余额失败，请重试");
                }
            }
        })
        );
    }

    public void cashout() {
        mSubs.add(mData.cashout()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mView.showLoading("请稍后...");
            }
        })
        .subscribe(new Subscriber<SecurityFundCashoutResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.showErrTip(e.getMessage());
            }

            @Override
            public void onNext(SecurityFundCashoutResult result) {
                mView.hideLoading();
                // Unlike the balance call, a nonzero code here shows the server's msg, and only
                // null gets the fixed text.
                if (result == null) {
                    mView.showErrTip("保证金提取失败，请稍后再试");
                } else if (result.code == 0) {
                    mView.onCashoutResult(result);
                } else {
                    mView.showErrTip(result.msg);
                }
            }
        })
        );
    }

    @Override
    public void onDestroy() {
        // A second call does nothing because of this guard. After the first call mSubs is null, so
        // no fetch method may be called.
        if (null != mSubs && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
