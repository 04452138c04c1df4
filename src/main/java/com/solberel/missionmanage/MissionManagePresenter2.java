/*
 * Runs the mission list screen's network calls and reports each outcome to a MissionTaskView.
 * Every public load or refresh method takes an Observable from MissionRequestFactory, does the
 * work on the io scheduler and delivers the result on the Android main thread. All of these
 * subscriptions go into one shared CompositeSubscription. Apart from loadUserInfo, a null response
 * shows a fixed message, a nonzero code shows the server's msg, and only code 0 reaches the view's
 * data callback. unsubscribe is meant for screen teardown and cancels whatever is still in flight.
 */
package com.solberel.missionmanage;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.solberel.common.BaseResponse2;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.TaskInfo;

public class MissionManagePresenter2 extends BaseResponse2 {
    private MissionTaskView view;
    private MissionRequestFactory model;
    /**
     * Collects the in-flight requests, which stay here until unsubscribe clears them.
     */
    private CompositeSubscription subscriptions;

    public MissionManagePresenter2(MissionTaskView view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
        this.model = new MissionRequestFactory();
    }

    /**
     * Shows no loading indicator, unlike the refresh methods. A response with code 1, for example,
     * shows response.msg, and only code 0 calls showBalance.
     */
    public void loadFundAccount() {
        subscriptions.add(model.fetchFundAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport or parsing failures show the throwable's message, which
                        // getMessage may return as null.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(TaskInfo response) {
                        if (response == null) {
                            view.showMessage("获取用户资金账户失败~请重试");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.showBalance(response);
                        }
                    }
                }));
    }

    /**
     * Unlike the other loaders, it does no code or null check and passes the MemberInfo straight
     * to the view.
     */
    public void loadUserInfo() {
        subscriptions.add(model.fetchMembers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the view still gets showCount, with null, so it must handle a
                        // missing MemberInfo.
                        view.showCount(null);
                    }

                    @Override
                    public void onNext(MemberInfo memberInfo) {
                        view.showCount(memberInfo);
                    }
                }));
    }

    /**
     * The arguments go to autoRefreshTask unchanged. A spinner appears first and is hidden on both
     * the success path and the error path.
     */
    public void refreshTask(String wave, int type, int page, int pageSize) {
        subscriptions.add(model.autoRefreshTask(wave, type, page, pageSize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<ResumeResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(ResumeResponse response) {
                        // The spinner is hidden before branching so that none of the three
                        // outcomes leaves it showing.
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("自动刷新失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.showTaskList(response);
                        }
                    }
                }));
    }

    //单次刷新任务
    public void refreshTaskOnce(String taskId, int type) {
        // Same flow as refreshTask, but for one task id, and it ends in showTaskResult.
        subscriptions.add(model.refreshTask(taskId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<SingleRefreshResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(SingleRefreshResponse response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("单次刷新失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.showTaskResult(response);
                        }
                    }
                }));
    }

    //界面销毁时取消所有未完成的请求
    public void unsubscribe() {
        // clear() cancels pending requests but keeps the composite usable, so later loads still
        // work. Calling unsubscribe() on it would make it reject new ones.
        subscriptions.clear();
    }
}
