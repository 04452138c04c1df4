/*
 * Connects the cash-out screen to CashoutApi. Each public method subscribes to one request, does
 * the network work on the io scheduler, delivers results on the Android main thread and then calls
 * back into the view. Every subscription is added to one CompositeSubscription, the only shared
 * state, so unsubscribe can cancel them together when the screen goes away. Loading is shown when
 * a request is subscribed and dismissed in whichever callback ends it. Failures reach the view as
 * a null result or a toast, never as an exception. loadUserInfo chains into loadMembers, so the
 * two loads run in that order.
 */
package com.solberel.cashout.user;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.solberel.personalinfo.ApiResponse;
import com.solberel.common.BaseResponse2;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;


/**
 * <p>用户余额提现
 */

public class CashoutPresenter extends BaseResponse2 {
    private UserCashoutView view;
    /**
     * Holds every live request. clear() cancels them all but, unlike unsubscribe() on the
     * composite itself, leaves it able to accept later adds.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private CashoutApi api;

    public CashoutPresenter(UserCashoutView view) {
        this.view = view;
        api = new CashoutApi();
    }

    public void withdraw(String amount, String account, String name, int fundType) {
        subscriptions.add(api.withdraw(amount, account, name, fundType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<ApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        // Any response is handed on, including one with a non-zero code. The view
                        // decides success from response.code.
                        view.dismissLoading();
                        view.onAlipayCashoutResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // Network or parse errors are reported as a null response, which the view
                        // treats as a failed withdrawal.
                        view.onAlipayCashoutResult(null);
                    }
                })
        );
    }

    /**
     * Mirrors withdraw but reports through onApplyCashoutResult, so the view can tell an
     * application for review apart from a direct payout.
     */
    public void applyWithdraw(String totalPrice, String account, String name, int fundType, String withdrawType) {
        subscriptions.add(api.applyWithdraw(totalPrice, account, name, fundType, withdrawType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<ApiResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ApiResponse response) {
                        view.dismissLoading();
                        view.onApplyCashoutResult(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.onApplyCashoutResult(null);
                    }
                })
        );
    }

    /**
     * On success the loading shown here is dismissed by loadMembers; on failure by this request's own callbacks.
     */
    public void loadUserInfo() {
        subscriptions.add(api.getUserInfo()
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
                    public void onNext(UserInfo userInfo) {
                        // A code other than 0 counts as a failure, just like a null. Only on
                        // success does the chain continue, and the loading indicator stays up for
                        // loadMembers to close.
                        if (null != userInfo && userInfo.code == 0) {
                            view.showUserInfo(userInfo);
                            loadMembers();
                        } else {
                            view.dismissLoading();
                            view.showToast("获取用户信息失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // The raw exception message is shown to the user as it is.
                        view.showToast(e.getMessage());
                    }
                })
        );
    }

    public void loadMembers() {
        // Has no doOnSubscribe of its own. When called from loadUserInfo it reuses that request's
        // loading indicator; when called alone it shows none but still calls dismissLoading.
        subscriptions.add(api.getMembers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(MemberInfo memberInfo) {
                        view.dismissLoading();
                        view.showMembers(memberInfo);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // A null value tells the view to fall back to its default fee rate.
                        view.showMembers(null);
                    }
                })
        );
    }

    /**
     * Cancels running requests so no callback reaches the view. The presenter stays usable.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
