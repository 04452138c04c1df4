/*
 * Drives the challenge screen: each public method subscribes to one ChallengeDataManager request
 * on the io scheduler, shows loading when subscribed, and delivers either the parsed result or the
 * error message to IChallengeView on the Android main thread. All subscriptions are collected in
 * one CompositeSubscription so onDestroy can cancel any request still running. The three calls are
 * independent of each other.
 */
package com.solberel.challenge;

import com.solberel.common.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ChallengePresenter extends BasePresenter {

    /**
     * Shared by all three requests; after onDestroy it is unsubscribed and set to null.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private IChallengeView mView;
    private ChallengeDataManager mData;
    public ChallengePresenter(IChallengeView view) {
        mView = view;
        mData = new ChallengeDataManager();
    }

    /**
     * 获取挑战列表
     */
    public void getChallengeList() {
        mSubs.add(
                mData.getChallengeList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                // Runs on the calling thread before the io work starts, because
                                // subscribeOn is upstream of this operator.
                                mView.showLoading("请稍后...");
                            }
                        })
                        .subscribe(new Subscriber<ChallengeListResult>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                // Errors show the throwable's message directly; the list callback
                                // is not invoked, so the view keeps whatever it showed before.
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(ChallengeListResult result) {
                                mView.hideLoading();
                                // The result is passed without checking code or null, so a nonzero
                                // code or null result reaches the view unchanged for it to
                                // interpret.
                                mView.onGetChallengeList(result);
                            }
                        })
        );
    }

    /**
     * 接受挑战
     */
    public void acceptChallenge(String dailyId) {
        mSubs.add(
                mData.acceptChallenge(dailyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading("请稍后...");
                            }
                        })
                        .subscribe(new Subscriber<GetChallengeResult>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(GetChallengeResult result) {
                                mView.hideLoading();
                                // GetChallengeParser fills only code and msg, so the view decides
                                // success from code.
                                mView.onAcceptChallengeResult(result);
                            }
                        })
        );
    }

    /**
     * 领取挑战奖励
     */
    public void getReward(String dailyId) {
        mSubs.add(
                mData.getChallengeRewardResult(dailyId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading("请稍后...");
                            }
                        })
                        .subscribe(new Subscriber<GetChallengeRewardResult>() {
                            @Override
                            public void onCompleted() {}

                            @Override
                            public void onError(Throwable e) {
                                mView.hideLoading();
                                // Same error path as the other calls: hide loading, then show the
                                // message, without calling onGetChallengeRewardResult.
                                mView.showErrTip(e.getMessage());
                            }

                            @Override
                            public void onNext(GetChallengeRewardResult result) {
                                mView.hideLoading();
                                mView.onGetChallengeRewardResult(result);
                            }
                        })
        );
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops pending callbacks from reaching a view that is being torn down; the
        // guard skips this if already done.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
