/*
 * Loads three kinds of spread-page data (master info, banners and the user's first-level
 * apprentices) by subscribing to Observables from SpreadDataManager. Each request runs on the
 * RxJava io scheduler and delivers its results to the ISpreadView on the Android main thread.
 * Every call adds its subscription to one shared CompositeSubscription, so onDestroy can cancel
 * all in-flight requests at once. Failures reach the view either as a null result or through a
 * dedicated error callback, so the view must handle both paths. mSubs becomes null in onDestroy,
 * so the fetch methods are meant to run only before it.
 */
package com.solberel.spread;

import android.content.Context;

import com.solberel.common.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SpreadPresenter extends BasePresenter {
    private ISpreadView mView;
    /**
     * Collects the subscription from each fetch method so that onDestroy can cancel them together.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private SpreadDataManager mData;
    private Context mContext = null;

    public SpreadPresenter(ISpreadView view, Context context) {
        mView = view;
        mContext = context;
        // Each presenter owns its own SpreadDataManager instance.
        mData = new SpreadDataManager();
    }

    public void getMasterInfo() {
        // subscribeOn(io) moves the request off the main thread, and observeOn(mainThread) is
        // needed because every callback below touches the view.
        mSubs.add(mData.getMasterInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后");
                    }
                })
                .subscribe(new Subscriber<MasterInfoResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view gets the error message and then a null result, so
                        // onGetMasterInfo must accept null.
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                        mView.onGetMasterInfo(null);
                    }

                    @Override
                    public void onNext(MasterInfoResult result) {
                        mView.hideLoading();
                        mView.onGetMasterInfo(result);
                    }
                })
        );
    }

    public void getBanners() {
        mSubs.add(mData.getBanners().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BannerResultBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onGetBannersErr();
                    }

                    @Override
                    public void onNext(BannerResultBean bean) {
                        // Three cases all lead to the same error callback: a null bean, a non-zero
                        // code, or a missing or empty banner list. For example, code 0 with an
                        // empty list still calls onGetBannersErr.
                        if (bean == null || bean.code != 0) {
                            mView.onGetBannersErr();
                        } else {
                            if (bean.bannerItems == null || bean.bannerItems.size() == 0) {
                                mView.onGetBannersErr();
                            } else {
                                // Reached only with code 0 and at least one banner item.
                                mView.onGetBanners(bean);
                            }
                        }
                    }
                })
        );
    }

    //查看用户下面一级的学徒
    public void getApprenticeLevelOneInfo() {
        mSubs.add(mData.getApprenticeLevelOneInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApprenticeLevelOneInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view receives the message followed by a null result, so
                        // onGetApprenticeLevelOneInfoResult must accept null.
                        mView.showErrTip(e.getMessage());
                        mView.onGetApprenticeLevelOneInfoResult(null);
                    }

                    @Override
                    public void onNext(ApprenticeLevelOneInfo info) {
                        mView.hideLoading();
                        mView.onGetApprenticeLevelOneInfoResult(info);
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // The null check makes a second call do nothing, because the first call sets mSubs to
        // null. unsubscribe cancels every request that the fetch methods added.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
