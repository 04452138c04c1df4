/*
 * Runs CashoutApi requests on the IO scheduler and delivers results on the main thread to an
 * AlipayBindView. Every request is added to one CompositeSubscription, so a single unsubscribe
 * cancels them all. That call also nulls the set, so loadUserInfo and unbind must only be called
 * before it.
 */
package com.solberel.cashout;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.solberel.cashout.user.CashoutApi;
import com.solberel.common.BaseResponse2;
import com.solberel.common.member.UserInfo;

public class AlipayBindPresenter extends BaseResponse2 {

    private CashoutApi userRepository;
    private AlipayBindView view;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public AlipayBindPresenter(AlipayBindView view) {
        this.view = view;
        userRepository = new CashoutApi();
    }

    /**
     * 加载用户信息
     */
    public void loadUserInfo() {
        // The view touches widgets in its callbacks, so results must arrive on the main thread via
        // observeOn.
        subscriptions.add(userRepository.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    // The exception message is shown as is and may be null.
                    @Override
                    public void onError(Throwable e) {
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo response) {
                        // A null response or any non-zero code counts as failure and produces the
                        // same generic message.
                        if (response == null || response.code != 0) {
                            view.showMessage("获取用户信息失败");
                            return;
                        }
                        view.showUserInfo(response);
                    }
                }));
    }

    public void unsubscribe() {
        // After the first call the field is null, so repeated calls do nothing.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * The type is forwarded unchanged to CashoutApi.unbindAccount.
     */
    public void unbind(Integer type) {
        subscriptions.add(userRepository.unbindAccount(type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    // Loading is shown at subscribe time. Both onNext and onError dismiss it, so
                    // the spinner clears on either outcome.
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<BindResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are passed on as null, giving the view a single failure path in
                        // onUnbindResult.
                        view.dismissLoading();
                        view.onUnbindResult(null);
                    }

                    @Override
                    public void onNext(BindResponse response) {
                        view.dismissLoading();
                        view.onUnbindResult(response);
                    }
                }));
    }
}
