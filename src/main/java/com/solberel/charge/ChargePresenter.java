/*
 * Runs the top-up work off the main thread and reports back to a ChargeView. Each public method
 * wraps a ChargeApi call or the Alipay PayTask in an Observable that is subscribed on the io
 * scheduler and observed on the main thread. Each subscription is added to one
 * CompositeSubscription. Server replies follow one pattern: a null object or a nonzero code
 * becomes a message, and otherwise the matching view callback runs. release cancels everything and
 * drops the composite, so it belongs at the end of the view's life, as in
 * ChargeActivity.onDestroy.
 */
package com.solberel.charge;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.solberel.common.BaseResponse2;
import com.solberel.common.member.UserInfo;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChargePresenter extends BaseResponse2 {
    private ChargeApi api = null;
    private ChargeView view = null;
    /**
     * Holds every running request so that release can cancel them together.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public ChargePresenter(ChargeView chargeView) {
        view = chargeView;
        api = new ChargeApi();
    }

    public void payByAlipay(final Activity activity, final String payInfo) {
        subscriptions.add(Observable.create(new Observable.OnSubscribe<Map<String, String>>() {
            @Override
            public void call(Subscriber<? super Map<String, String>> subscriber) {
                // payV2 blocks until the user leaves the Alipay screen, which is why this runs on
                // the io scheduler.
                PayTask alipay = new PayTask(activity);
                final Map<String, String> map = alipay.payV2(payInfo, true);
                // Skips delivery after release has unsubscribed, so a closed view gets no result.
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(map);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Map<String, String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Map<String, String> stringStringMap) {
                if (stringStringMap == null) {
                    view.showMessage("支付宝支付失败");
                } else {
                    view.onAlipayResult(stringStringMap);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.showMessage(e.getMessage());
            }
        }));
    }

    public void queryPayResult(String orderId) {
        // doOnSubscribe runs as the caller subscribes, so the loading dialog appears before the
        // request starts.
        subscriptions.add(api.queryOrder(orderId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showLoading("请稍后...");
            }
        }).subscribe(new Subscriber<ChargeOderResult>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(ChargeOderResult chargeResult) {
                // onNext and onError both dismiss the dialog, which closes it on every outcome;
                // onCompleted has nothing left to do.
                view.dismissLoading();
                if (chargeResult == null) {
                    view.showMessage("支付结果获取失败，服务器无响应");
                } else if (chargeResult.code != 0) {
                    view.showMessage(chargeResult.msg);
                } else {
                    view.onPayResult(chargeResult);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showMessage(e.getMessage());
            }
        }));
    }

    public void loadUserInfo() {
        subscriptions.add(api.queryUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showLoading("请稍后...");
            }
        }).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(UserInfo userInfo) {
                view.dismissLoading();
                if (userInfo == null) {
                    view.showMessage("获取用户信息失败");
                } else if (userInfo.code != 0) {
                    view.showMessage(userInfo.msg);
                } else {
                    view.onUserInfoLoaded(userInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showMessage(e.getMessage());
            }
        }));
    }

    public void release() {
        // The guard makes a second call do nothing; afterwards the field is null.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    public void payOrder(double amount, String payType) {
        subscriptions.add(api.createOrder(amount, payType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showLoading("请稍后...");
            }
        }).subscribe(new Subscriber<OrderInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(OrderInfo orderInfo) {
                view.dismissLoading();
                if (orderInfo == null) {
                    view.showMessage("下单失败，服务器无响应");
                } else if (orderInfo.code != 0) {
                    view.showMessage(orderInfo.msg);
                } else {
                    view.onOrderCreated(orderInfo);
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showMessage(e.getMessage());
            }
        }));
    }
}
