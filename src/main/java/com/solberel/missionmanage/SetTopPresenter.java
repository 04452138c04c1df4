/*
 * Drives the set-top screen for an ISetTopView: getFundInfo loads the account figures and
 * missionSetTop submits the set-top. Both go through SetTopDataManager, with network work on the
 * io scheduler and results on the main thread. A null reply or nonzero code becomes an error tip,
 * and only code 0 reaches onGetFundInfo or onSetTopResult. All subscriptions share one
 * CompositeSubscription, which onDestroy cancels.
 */
package com.solberel.missionmanage;

import com.solberel.common.BasePresenter;
import com.solberel.common.user.UserFundInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SetTopPresenter extends BasePresenter {
    private ISetTopView mView;
    private SetTopDataManager mData;
    /**
     * Holds every subscription this presenter starts, from either method.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public SetTopPresenter(ISetTopView view) {
        mView = view;
        mData = new SetTopDataManager();
    }

    /**
     * Runs with no loading tip, so its callbacks never hide one.
     */
    public void getFundInfo() {
        mSubs.add(mData.getFundInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserFundInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserFundInfo resp) {
                        if (resp == null) {
                            mView.showErrTip("获取用户资金账户失败~请重试");
                            return;
                        }
                        if(resp.code != 0) {
                            mView.showErrTip(resp.msg);
                            return;
                        }

                        mView.onGetFundInfo(resp);
                    }
                }));
    }

    /**
     * Submits the set-top for taskId; totalNum and paymentNum are passed through unchanged and
     * sent as query strings.
     */
    public void missionSetTop(String taskId, int totalNum, int paymentNum) {
        mSubs.add(mData.missionSetTop(taskId, totalNum, paymentNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shown as the request starts; each outcome below hides it before
                        // reporting.
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionSetTopResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionSetTopResult resp) {
                        mView.hideLoading();
                        if (resp == null) {
                            mView.showErrTip("置顶失败，服务器无响应");
                            return;
                        }
                        if (resp.code != 0) {
                            mView.showErrTip(resp.msg);
                            return;
                        }
                        mView.onSetTopResult(resp);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing cancels any request of either kind still running, so no callback reaches a
        // destroyed view; after this, mSubs is null.
        if(mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
