/*
 * Runs the two advanced-mission requests from AdvancedMissionData off the main thread and reports
 * results to IAdvancedMissionView on the main thread. It shows a loading prompt while each request
 * is pending. Every subscription goes into one CompositeSubscription, which onDestroy cancels so
 * that no later callback reaches the view.
 */
package com.solberel.advancedmission;

import com.solberel.common.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AdvancedMissionPresenter extends BasePresenter {

    private IAdvancedMissionView mView;
    private AdvancedMissionData mData;

    /**
     * Collects both request subscriptions. onDestroy sets it to null, so the fetch methods must
     * run before onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public AdvancedMissionPresenter(IAdvancedMissionView view) {
        this.mView = view;
        mData = new AdvancedMissionData();
    }

    public void getAdvancedMissionList() {
        mSubs.add(mData.getAdvancedMissionList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mView.showLoading("请稍后...");
            }
        })
        .subscribe(new Subscriber<AdvancedMissionListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.showErrTip(e.getMessage());
            }

            @Override
            public void onNext(AdvancedMissionListBean bean) {
                mView.hideLoading();
                mView.onGetMissionList(bean);
            }
        })
        );

    }

    public void getReward(String taskMoreId, int price) {
        mSubs.add(mData.getAdvancedMissionReward(taskMoreId, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<AdvancedMissoinRewardResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(AdvancedMissoinRewardResult result) {
                        mView.hideLoading();
                        mView.onGetRewardResult(result);
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // The isUnsubscribed check makes a second onDestroy call do nothing.
        if (null != mSubs && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
