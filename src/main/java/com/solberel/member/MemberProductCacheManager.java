/*
 * Process-wide holder for the last member product list, shared by everyone who obtains the
 * singleton. updateCached filters what the presenter stores, and getCachedMemberProducts reads it.
 * getMemberProducts refreshes it directly from the server, writing whatever arrives. onDestroy
 * cancels a refresh still in flight.
 */
package com.solberel.member;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MemberProductCacheManager {
    private Context mContext = null;
    private CompositeSubscription mSubs = new CompositeSubscription();

    private MemberProductListBean mMemberProducts = null;
    /**
     * Created on the first getInstance call; later calls ignore the context they pass.
     */
    private static MemberProductCacheManager mInstance = null;

    private MemberProductCacheManager(Context context) {
        // Keeps the application context so the singleton does not hold on to the Activity it was
        // created from.
        mContext = context.getApplicationContext();
    }

    public static MemberProductCacheManager getInstance(Context context) {
        if(mInstance == null)
            mInstance = new MemberProductCacheManager(context);

        return mInstance;
    }

    public void updateCached(MemberProductListBean bean) {
        // Only a successful, non-empty list is kept; anything else leaves the previous cache in
        // place.
        if(bean != null && bean.code == 0 && bean.products != null && bean.products.size() != 0) {
            mMemberProducts = bean;
        }
    }

    public MemberProductListBean getCachedMemberProducts() {
        return mMemberProducts;
    }

    /**
     * Unlike updateCached, the result is stored without checking code or list size.
     */
    public void getMemberProducts() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.service.example/api/v1/members/list")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MemberProductListParser())
                .build();
        NetworkEngine engine = NetworkEngine.getInstance();
        Observable<MemberProductListBean> observable = engine.request(request);

        mSubs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberProductListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh clears the cache, so later presenter reads fall back to
                        // the server.
                        mMemberProducts = null;
                    }

                    @Override
                    public void onNext(MemberProductListBean bean) {
                        mMemberProducts = bean;
                    }
                }));
    }

    public void onDestroy() {
        if(mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
