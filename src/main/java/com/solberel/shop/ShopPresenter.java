/*
 * Fetches a shopper's profile and follows or unfollows that shopper, turning each reply into
 * ShopView calls. Both requests go through send, which runs the network work on the io scheduler
 * and delivers results on the Android main thread, so every view call happens on the UI thread.
 * All subscriptions are gathered in one CompositeSubscription. detach ends them all, and under
 * RxJava rules anything added afterwards is unsubscribed at once, so the presenter cannot be used
 * again after detach.
 */
package com.solberel.shop;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.BaseBean;
import com.solberel.detail.ResultParser;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * A shopper's profile (GET /shop/info) and following them (POST /shop/follow, opStatus 1 follows,
 * 0 unfollows).
 */
public class ShopPresenter {

    private final ShopView view;
    /**
     * Holds every request this presenter starts, so detach can cancel the ones still in flight
     * together.
     */
    private final CompositeSubscription subs = new CompositeSubscription();

    public ShopPresenter(ShopView view, Context context) {
        this.view = view;
    }

    /**
     * The caller fixes T through an explicit type argument, and it must match what the request's
     * parser builds.
     */
    private <T> Observable<T> send(NetworkRequest request) {
        Observable<T> observable = NetworkEngine.getInstance().request(request);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void load(String shopperId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/shop/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new IBaseParser<ShopperInfoBean>() {
                    @Override
                    public ShopperInfoBean parse(String response) throws Exception {
                        // A reply that is not a JSON object throws here, so parse fails instead of
                        // returning a bean.
                        JSONObject json = new JSONObject(response);
                        ShopperInfoBean bean = new ShopperInfoBean();
                        bean.code = json.optInt("code");
                        bean.msg = json.optString("msg");
                        // When data is absent, the bean keeps its field defaults: empty avatar and
                        // nickname, a null passRate and zero counts.
                        JSONObject data = json.optJSONObject("data");
                        if (data != null) {
                            bean.avatarUrl = data.optString("avatar");
                            bean.nickname = data.optString("nickName");
                            // isNull is true both for a JSON null and for a missing key, so either
                            // case leaves passRate null. For example, "passRate":0.85 gives 0.85.
                            bean.passRate = data.isNull("passRate") ? null : data.optDouble("passRate");
                            bean.taskTotal = data.optInt("taskTotal");
                            bean.fansCount = data.optInt("fansCount");
                            // 1 means the caller already follows this shopper and 0 means they do
                            // not.
                            bean.subscribed = data.optInt("subscribed");
                        }
                        return bean;
                    }
                })
                .addQuery("shopperId", shopperId)
                .build();
        subs.add(this.<ShopperInfoBean>send(request).subscribe(new Subscriber<ShopperInfoBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                view.showLoadError("获取用户信息失败");
            }

            @Override
            public void onNext(ShopperInfoBean bean) {
                // Only code 0 counts as success; for any other code the server's msg is shown as
                // the load error.
                if (bean.code == 0) {
                    view.bindShopperInfo(bean);
                } else {
                    view.showLoadError(bean.msg);
                }
            }
        }));
    }

    /**
     * opStatus is final so the callback can hand the same value back to the view, which can then
     * tell whether a follow or an unfollow went through.
     */
    public void toggleFollow(String shopperId, final int opStatus) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/shop/follow")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new ResultParser())
                .addQuery("shopperId", shopperId)
                .addQuery("opStatus", String.valueOf(opStatus))
                .build();
        subs.add(this.<BaseBean>send(request).subscribe(new Subscriber<BaseBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                view.onFollowFailed("操作失败，请重试");
            }

            @Override
            public void onNext(BaseBean bean) {
                if (bean.code == 0) {
                    view.onFollowStatusChanged(bean, opStatus);
                } else {
                    view.onFollowFailed(bean.msg);
                }
            }
        }));
    }

    /**
     * Cancels every request that is still pending, so no callback reaches a view that has gone
     * away.
     */
    public void detach() {
        subs.unsubscribe();
    }
}
