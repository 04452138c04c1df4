/*
 * Runs the withdrawal screen's network calls through CashoutApi. Each call is subscribed on the io
 * scheduler, observed on the Android main thread and kept in one CompositeSubscription. The
 * withdrawal calls show a loading dialog on subscribe and dismiss it on either outcome. They then
 * hand the response, or null on error, to the matching view callback. loadUserInfo and loadMembers
 * form a chain that shares a single loading dialog. A null or non-zero user info response stops
 * the chain with a message.
 */
package com.solberel.cashout.publish;

import com.solberel.personalinfo.ApiResponse;
import com.solberel.common.BaseResponse2;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class PublishPresenter extends BaseResponse2 {

    private PublishView view = null;
    private CashoutApi api = null;

    /**
     * One container for all four request kinds; each call adds a new subscription to it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public PublishPresenter(PublishView view) {
        this.view = view;
        this.api = new CashoutApi();
    }

    /**
     * Direct withdrawal. The result reaches showAlipayWithdrawResult, which must treat null as the
     * error case.
     */
    public void withdrawToAlipay(String amount,
                                 String aliPayAccount,
                                 String aliPayName, int fundType) {

        subscriptions.add(
                api.withdrawToAlipay(amount, aliPayAccount, aliPayName, fundType)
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
                            public void onError(Throwable throwable) {
                                view.dismissLoading();
                                // The error itself is dropped, and null tells the view to show its
                                // generic failure text.
                                view.showAlipayWithdrawResult(null);
                            }

                            @Override
                            public void onNext(ApiResponse response) {
                                view.dismissLoading();
                                view.showAlipayWithdrawResult(response);
                            }
                        })
        );
    }

    /**
     * Same flow as withdrawToAlipay, except that results go to showApplyResult and withdrawType is
     * forwarded.
     */
    public void applyWithdraw(String amount,
                                 String aliPayAccount,
                                 String aliPayName, int fundType, String withdrawType) {

        subscriptions.add(
                api.applyWithdraw(amount, aliPayAccount, aliPayName, fundType, withdrawType)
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
                            public void onError(Throwable throwable) {
                                view.dismissLoading();
                                view.showApplyResult(null);
                            }

                            @Override
                            public void onNext(ApiResponse response) {
                                view.dismissLoading();
                                view.showApplyResult(response);
                            }
                        })
        );
    }

    /**
     * The loading shown here is dismissed in loadMembers, or here if user info fails. loadMembers is started only after a
     * valid user info response, so member info always loads after the balance is saved.
     */
    public void loadUserInfo() {
        // Entered from onCreate and again after each successful withdrawal or application.
        subscriptions.add(
                api.getUserInfo()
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
                            // Unlike the withdrawal calls, an error here shows the throwable's own
                            // message.
                            view.showMessage(throwable.getMessage());
                        }

                        @Override
                        public void onNext(UserInfo userInfo) {
                            // A null or non-zero response skips showUserInfo and loadMembers, so
                            // the stored balance and the fee rate keep their previous values.
                            if (userInfo == null || userInfo.code != 0) {
                                view.dismissLoading();
                                view.showMessage("获取用户信息失败");
                                return;
                            }

                            view.showUserInfo(userInfo);

                            loadMembers();
                        }
                    })
        );
    }

    /**
     * Has no doOnSubscribe of its own. It relies on the loading dialog opened by loadUserInfo and
     * closes it on either outcome.
     */
    public void loadMembers() {
        subscriptions.add(
                api.getMembers()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<MemberInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            view.dismissLoading();
                            // Null makes the view fall back to the default fee rate.
                            view.showMembers(null);
                        }

                        @Override
                        public void onNext(MemberInfo memberInfo) {
                            view.dismissLoading();
                            view.showMembers(memberInfo);
                        }
                    })
        );
    }
}
