/*
 * Connects SuperMasterView to SuperMasterApi. Each public method starts one request, runs it on
 * the io scheduler, delivers the result on the Android main thread, and passes it to one view
 * callback, or shows the error message as a toast. Every subscription goes into one
 * CompositeSubscription, so unsubscribe can cancel all pending requests at once. sendSuperInvite,
 * receiveSuperInvite and loadUserInfo show a loading indicator when subscribed and dismiss it on
 * success or error; the other methods show none. Nothing here orders the calls, and each call adds
 * a new subscription.
 */
package com.solberel.supermaster;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;

import com.solberel.advancedmission.MissionListResponse;
import com.solberel.common.BaseResponse2;
import com.solberel.common.member.UserInfo;

/**
 * 成为超级星主
 */
public class SuperMasterPresenter extends BaseResponse2 {
    private SuperMasterView view;
    private SuperMasterApi api;
    /**
     * Holds every request started here. Finished subscriptions stay in the set until clear is
     * called.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public SuperMasterPresenter(SuperMasterView view, Context context) {
        this.view = view;
        api = new SuperMasterApi();
    }

    /**
     * 取消所有未完成的请求，页面销毁时调用
     */
    public void unsubscribe() {
        // clear unsubscribes every held request but, unlike unsubscribe on the composite, leaves
        // it usable, so later load calls still work. Unsubscribed subscribers receive no further
        // onNext or onError, so the view is not called after this.
        subscriptions.clear();
    }

    /**
     * 发送邀请
     */
    public void sendSuperInvite() {
        // subscribeOn moves the network work onto the io scheduler, and observeOn brings the
        // callbacks back to the main thread so the view can update the UI. Because doOnSubscribe
        // sits below subscribeOn, showLoading runs on the caller's thread at subscription, before
        // the request is scheduled.
        subscriptions.add(api.postSuperInvite().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<UpgradeResult>() {
                    // onCompleted is empty because all handling happens in onNext and onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(UpgradeResult upgradeResult) {
                        // Dismissing in both onNext and onError keeps the indicator from staying
                        // up, whichever way the request ends.
                        view.dismissLoading();
                        view.onUpgradeResult(upgradeResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // Errors are reported only as a toast of the throwable's message. The view
                        // gets no upgrade result on failure.
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * 获取徒弟进度
     */
    public void loadSlaveOne(){
        // Runs without a loading indicator, and a failure only shows a toast.
        subscriptions.add(api.getSlaveOne().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConditionProgressResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(ConditionProgressResult conditionProgressResult) {
                        view.onConditionProgress(conditionProgressResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * 超级星主邀请列表
     */
    public void loadSuperMasterInvite() {
        // Passes the parsed list to onSlaveListLoaded unchanged.
        subscriptions.add(api.getSuperMasterInvite().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SlaveListResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(SlaveListResult slaveListResult) {
                view.onSlaveListLoaded(slaveListResult);
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(e.getMessage());
            }
        }));
    }

    /**
     * 成为超级星主的高级任务
     */
    public void loadTaskMore() {
        subscriptions.add(api.getTaskMore().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MissionListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(MissionListResponse missionListResponse) {
                        view.onAdvancedMissionLoaded(missionListResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * 获取邀请的徒弟数量
     */
    public void loadMasterSlaveNum() {
        // The count and the list come from separate endpoints and arrive independently, so the
        // view may receive them in either order.
        subscriptions.add(api.findMasterSlaveNum().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SlaveCountResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(SlaveCountResult slaveCountResult) {
                        view.onSlaveCountLoaded(slaveCountResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * 领取超级邀请奖励
     */
    public void receiveSuperInvite() {
        // Uses the same loading pattern as sendSuperInvite, so the indicator covers the reward
        // POST until onNext or onError.
        subscriptions.add(api.receiveSuperInvite().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showLoading("请稍后");
            }
        }).subscribe(new Subscriber<ClaimRewardResult>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onNext(ClaimRewardResult claimRewardResult) {
                view.dismissLoading();
                view.onClaimRewardResult(claimRewardResult);
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showToast(e.getMessage());
            }
        }));
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo(){
        subscriptions.add(api.getUserInfo().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后");
                    }
                })
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        view.dismissLoading();
                        // Loading is dismissed before onUserInfoLoaded, so the view updates with
                        // the indicator already gone.
                        view.onUserInfoLoaded(userInfo);

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }
                }));
    }
    /**
     * 是否能领取超级徒弟奖励，或者是否是超级星主
     */
    public void loadSuperInvite() {
        // Unlike sendSuperInvite, this shows no indicator on subscribe, yet both outcomes still
        // call dismissLoading.
        subscriptions.add(api.getSuperInvite().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SuperInviteStatus>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(SuperInviteStatus superInviteStatus) {
                        view.dismissLoading();
                        view.onRewardStatus(superInviteStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }
                }));
    }
}
