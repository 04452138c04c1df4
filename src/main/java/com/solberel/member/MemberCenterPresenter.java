/*
 * Connects the member-center view to MemberCenterDataManager and the shared product cache. Each
 * public request method runs its Observable on an io thread and delivers on the Android main
 * thread. It shows a loading tip when subscribing, hides it on either result, then forwards the
 * outcome to IMemberCenterView. Every subscription is held in one CompositeSubscription that
 * onDestroy unsubscribes. The product list is served from MemberProductCacheManager when it holds
 * products, otherwise fetched and then cached, and getMemberProductByName reads that same cache.
 */
package com.solberel.member;

import android.content.Context;
import android.text.TextUtils;

import com.solberel.common.BasePresenter;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserMemberInfo;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MemberCenterPresenter extends BasePresenter {
    private IMemberCenterView mView = null;
    private Context mContext = null;

    private MemberCenterDataManager mData = null;
    /**
     * Collects every request subscription so onDestroy can cancel them in one call.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public MemberCenterPresenter(IMemberCenterView view, Context context) {
        mView = view;
        mContext = context;
        mData = new MemberCenterDataManager();
    }

    public void getUserInfo() {
        // doOnSubscribe sits below subscribeOn, so showLoading runs on the thread that calls this
        // method, before the request is sent.
        mSubs.add(mData.getUserInfo()
                .subscribeOn(Schedulers.io())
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
                        mView.hideLoading();
                        // Transport or parse failures show the exception's message.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfoBean bean) {
                        mView.hideLoading();
                        // A null bean, a non-zero code and success each map to a different view
                        // call; only code 0 reaches onGetUserInfo.
                        if (bean == null) {
                            mView.showErrTip("获取用户信息失败");
                        } else if (bean.code != 0) {
                            mView.showErrTip(bean.msg);
                        } else {
                            mView.onGetUserInfo(bean);
                        }
                    }
                }));
    }

    public void getUserMemberInfo() {
        mSubs.add(mData.getUserMemberInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<UserMemberInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Failures are passed as null, so onGetUserMemberInfo must accept null;
                        // unlike getUserInfo there is no code check.
                        mView.onGetUserMemberInfo(null);
                    }

                    @Override
                    public void onNext(UserMemberInfo bean) {
                        mView.hideLoading();
                        mView.onGetUserMemberInfo(bean);
                    }
                }));
    }

    public void memberProductPay(String id) {
        mSubs.add(mData.memberProductPay(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MemberProductBuyResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Errors are reported as a null result, and a bean with a non-zero code is
                        // forwarded unchanged, so the view has to inspect both.
                        mView.onMemberProductPuyResult(null);
                    }

                    @Override
                    public void onNext(MemberProductBuyResult bean) {
                        mView.hideLoading();
                        mView.onMemberProductPuyResult(bean);
                    }
                }));

    }

    public void getMemberProductList() {
        // use the cached product list if there is one, otherwise load it from the server
        mSubs.add(Observable.create(new Observable.OnSubscribe<MemberProductListBean>() {
            @Override
            public void call(Subscriber<? super MemberProductListBean> subscriber) {
                // Runs on the io thread because subscribeOn covers the whole chain, including this
                // cache read.
                MemberProductListBean bean = MemberProductCacheManager.getInstance(mContext).getCachedMemberProducts();
                // An empty cached list counts as no cache, so the next step goes to the server.
                if (bean == null || bean.products.size() == 0)
                    bean = null;

                // Skips emitting when the subscriber has already unsubscribed, for example after
                // onDestroy.
                if(subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(bean);
                    subscriber.onCompleted();
                }
            }
        }).concatMap(new Func1<MemberProductListBean, Observable<MemberProductListBean>>() {
            @Override
            public Observable<MemberProductListBean> call(MemberProductListBean bean) {
                // A null from the cache step triggers the network request; concatMap subscribes to
                // it only after the cache step has emitted.
                if(bean == null) {
                    return mData.getMemberProductList();
                } else {
                    return Observable.just(bean);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MemberProductListBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.onGetMemberProductList(null);
                    }

                    @Override
                    public void onNext(MemberProductListBean bean) {
                        mView.hideLoading();
                        // updateCached keeps only beans with code 0 and a non-empty list, so a
                        // failed response never replaces good data; storing a bean that came from
                        // the cache again changes nothing.
                        MemberProductCacheManager.getInstance(mContext).updateCached(bean);
                        // The view receives the bean even when its code is non-zero; errors arrive
                        // as null.
                        mView.onGetMemberProductList(bean);
                    }
                }));
    }

    /**
     * Looks only in the cache and never triggers a load, so it returns null until
     * getMemberProductList or getMemberProducts has filled it. TextUtils.equals also matches a
     * null name to a product whose memName is null.
     */
    public MemberProductListBean.MemberProduct getMemberProductByName(String name) {
        MemberProductListBean bean = MemberProductCacheManager.getInstance(mContext).getCachedMemberProducts();
        if(bean == null || bean.code != 0 ||
             bean.products == null || bean.products.size() == 0)
            return null;

        List<MemberProductListBean.MemberProduct> products = bean.products;
        for (int i = 0; i < products.size(); i++) {
            MemberProductListBean.MemberProduct product = products.get(i);
            if(TextUtils.equals(product.memName, name))
                return product;
        }

        return null;
    }

    /**
     * Cancels every pending request so no view callback fires after the view is gone.
     */
    @Override
    public void onDestroy() {
        if(mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
