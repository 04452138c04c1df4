/*
 * Fetches invite-screen data through InviteApi and reports it to an InviteView. Each load runs its
 * request on the io scheduler, delivers on the Android main thread, and adds its subscription to
 * one shared CompositeSubscription, so unsubscribe cancels all requests still in flight. Failures
 * become view calls: a toast, a null result or hideLoading.
 */
package com.solberel.invite;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;

import com.solberel.common.BaseResponse2;

public class InvitePresenter extends BaseResponse2 {
    private InviteApi model;
    private InviteView view;
    /**
     * Set to null by unsubscribe, so the load methods must be called before it.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public InvitePresenter(InviteView view, Context context) {
        this.view = view;
        this.model = new InviteApi();
    }

    public void loadAccountInfo() {
        subscriptions.add(model.fetchSlaveNum()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SlaveNumResult>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    // The error is toasted, then null is passed on, which showSlaveNum ignores,
                    // keeping the previous figures.
                    view.showToast(e.getMessage());
                    view.showSlaveNum(null);
                }

                @Override
                public void onNext(SlaveNumResult result) {
                    view.dismissLoading();
                    view.showSlaveNum(result);
                }
            }));
    }

    public void loadNotices() {
        subscriptions.add(model.fetchRecommendUsers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RecommendUserResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Notice failures show no toast; hideLoading only hides the notice strip
                        // in the fragment.
                        view.hideLoading();
                    }

                    @Override
                    public void onNext(RecommendUserResult result) {
                        // Only code 0 with a non-empty list shows notices; a null result, another
                        // code, or a null or empty list hides the strip.
                        if (result != null && result.code == 0) {
                            if (result.recommendList == null ||
                                    result.recommendList.size() == 0) {
                                view.hideLoading();
                            } else {
                                view.showRecommendUsers(result);
                            }
                        } else {
                            view.hideLoading();
                        }
                    }
                }));
    }

    public void loadTeamInfo() {
        subscriptions.add(model.fetchParentInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后");
                    }
                })
                .subscribe(new Subscriber<ParentInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                        // Null leaves teamInfo and the withdraw button unchanged in
                        // showParentInfo.
                        view.showParentInfo(null);
                    }

                    @Override
                    public void onNext(ParentInfo result) {
                        view.dismissLoading();
                        view.showParentInfo(result);
                    }
                }));
    }

    /**
     * 事件取消订阅，即解除关联
     */
    public void unsubscribe() {
        // The null and isUnsubscribed checks make a repeated call do nothing.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
}
