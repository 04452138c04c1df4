/*
 * Runs the two refresh calls of RefreshRemaingData for a view, with the network work on the io
 * scheduler and results delivered on the main thread. Each reply leads to one of three outcomes: a
 * null reply or a nonzero code goes to showErrTip, and code 0 goes to the matching view callback.
 * Every subscription joins one CompositeSubscription, so onDestroy can cancel all calls still
 * running.
 */
package com.solberel.missionmanage;

import com.solberel.common.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RefreshRemaingPresenter extends BasePresenter {
    private IRefrshRemaingView mView;
    private RefreshRemaingData mData;
    /**
     * Holds the subscription of every request this presenter starts, from either method.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    public RefreshRemaingPresenter(IRefrshRemaingView view) {
        mView = view;
        mData = new RefreshRemaingData();
    }

    public void cancleRefresh(String taskId) {
        mSubs.add(mData.cancleRefresh(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shows the loading tip as soon as the subscription starts, before any
                        // reply arrives.
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RefreshCancleBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(RefreshCancleBean resp) {
                        // Hiding the loading tip first clears it on all three outcomes below, and
                        // onError does the same.
                        mView.hideLoading();
                        if (resp == null) {
                            mView.showErrTip("取消刷新失败，服务器无响应");
                            return;
                        }
                        // Any nonzero code shows the server's msg as the tip, so only code 0
                        // reaches the view callback.
                        if (resp.code != 0) {
                            mView.showErrTip(resp.msg);
                            return;
                        }
                        mView.onCancleRefreshResult(resp);
                    }
                }));
    }

    /**
     * Unlike the cancel call, this lookup shows no loading tip, so none of its callbacks hide one.
     */
    public void getRefreshRemaingNum(String taskId) {
        mSubs.add(mData.getRefreshRemaingNum(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                    }
                })
                .subscribe(new Subscriber<RefreshRemaingBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(RefreshRemaingBean resp) {
                        if (resp == null) {
                            mView.showErrTip("获取进行中刷新数据失败，服务器无响应");
                            return;
                        }
                        if (resp.code != 0) {
                            mView.showErrTip(resp.msg);
                            return;
                        }
                        mView.onGetRemaingNum(resp);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Unsubscribing the composite cancels every request still running, so no callback touches
        // the view after destruction, and the null check keeps a second onDestroy from doing
        // anything.
        if(mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
