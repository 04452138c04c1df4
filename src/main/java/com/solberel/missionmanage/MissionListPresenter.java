/*
 * Drives a paged task list and several per-task actions for one screen, calling MissionApi on the
 * IO scheduler and delivering each result to MissionListView on the Android main thread. Every
 * request's subscription is added to one CompositeSubscription, so a single unsubscribe call
 * cancels all outstanding calls. pageIndex holds the last page shown: reloadTasks resets it to 1
 * and fetches page 1, and loadMoreTasks asks for the page after it. The action methods share one
 * pattern: show a loading dialog on subscribe, dismiss it on any result, then branch on a null
 * reply, a non-zero code, or success.
 */
package com.solberel.missionmanage;

import android.content.Context;

import java.util.List;

import com.solberel.common.BaseResponse2;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.UserInfo;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 任务列表下拉刷新和上拉加载更多
 */

public class MissionListPresenter extends BaseResponse2 {
    /**
     * Receives every result and error; the callbacks run on the main thread because each chain
     * uses observeOn(AndroidSchedulers.mainThread()).
     */
    private MissionListView view;
    private MissionApi model;
    /**
     * Holds every request started here so that unsubscribe can stop all of their callbacks from
     * reaching the view at once.
     */
    private CompositeSubscription subscription; // RxJava管理
    /**
     * Number of the last list page that was shown; reloadTasks sets it back to 1, and it only
     * grows when loadMoreTasks gets a non-empty page.
     */
    private int pageIndex = 1;

    /**
     * Creates its own MissionApi and subscription set, and keeps the view for all later callbacks.
     */
    public MissionListPresenter(MissionListView view, Context context) {
        this.subscription = new CompositeSubscription();
        this.view = view;
        this.model = new MissionApi();
    }

    /**
     * 加载更多
     */
    public void loadMoreTasks(int[] taskStatus) {

        // Requests pageIndex + 1 without changing pageIndex yet. The index only advances in onNext
        // when the page has items, so a failed or empty page is requested again on the next call.
        // Example: after a reload pageIndex is 1, this asks for page 2, and a non-empty reply
        // makes pageIndex 2.
        subscription.add(model.findTasks(pageIndex + 1, taskStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MissionListResponse>() {
                    // Does nothing; all UI updates happen in onNext or onError.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // On a network or parse failure, this clears the loading-more state and
                        // shows the exception's message.
                        view.setLoading(false);
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionListResponse response) {

                        // A null reply comes from a parser that got an empty body. A non-zero code
                        // is a server-side failure, and its message is shown as is.
                        if (response == null) {
                            view.setLoading(false);
                            view.showMessage("糟糕，数据跑丢了，请重试~");
                        } else if (response.code != 0) {
                            view.setLoading(false);
                            view.showMessage(response.message);
                        } else {
                            // 判断数据是否为空
                            List<MissionListResponse.Mission> missions = response.missions;
                            // An empty or missing list passes true to setLoading, unlike the other
                            // branches, and leaves pageIndex unchanged.
                            if (missions == null || missions.size() == 0) {
                                view.setLoading(true);
                                view.showMessage("没有更多数据了哦~");
                            } else {
                                // 更新数据
                                pageIndex ++;
                                view.setLoading(false);
                                // Appends the page to the items already shown instead of replacing
                                // them.
                                view.appendMissionList(response);
                            }
                        }
                    }
                }));
    }

    // 获取用户资金账户
    public void loadUserFund() {
        // Shows a dialog when the request is subscribed, then sends the fund account TaskInfo to
        // showBalance when the code is 0.
        subscription.add(model.getFundAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<TaskInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(TaskInfo taskInfo) {
                        // Dismisses the dialog before branching, so it closes on every kind of
                        // reply.
                        view.dismissLoading();
                        if (taskInfo == null) {
                            view.showMessage("获取用户资金账户失败~请重试");
                        } else if (taskInfo.code != 0) {
                            view.showMessage(taskInfo.message);
                        } else {
                            view.showBalance(taskInfo);
                        }
                    }
                }));
    }

    // 展示进行中刷新数据
    public void loadInProgressTasks(String taskId) {

        // Fetches the remaining-task data for one task under a loading dialog. On success it
        // passes the reply to showRefreshInfo together with the same taskId.
        subscription.add(model.getTaskRemain(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<TaskRemainResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(TaskRemainResponse response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("获取进行中刷新数据失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.message);
                        } else {
                            view.showRefreshInfo(response, taskId);
                        }
                    }
                }));
    }

    // 获取用户信息
    public void loadUserInfo() {
        // Runs without a loading dialog. A null reply and a non-zero code both produce the same
        // fixed message, so the server's own message is not shown here.
        subscription.add(model.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        // Only shows a message, because this request never set any loading state.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        if (userInfo == null || userInfo.code != 0) {
                            view.showMessage("获取用户信息失败");
                        } else {
                            view.showCharge(userInfo);
                        }
                    }
                }));
    }

    /**
     * Sends a delete request for the task under a loading dialog; a successful DeleteResponse goes
     * to showFilter.
     */
    public void abandonTask(String taskId) {

        subscription.add(model.deleteTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<DeleteResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(DeleteResponse response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("放弃失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.message);
                        } else {
                            view.showFilter(response);
                        }
                    }
                }));
    }

    /**
     * Pauses the task under a loading dialog; a successful PauseResponse goes to showPage.
     */
    public void pauseTask(String taskId) {

        subscription.add(model.pauseTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<PauseResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(PauseResponse response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("暂停失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.message);
                        } else {
                            view.showPage(response);
                        }
                    }
                }));
    }

    /**
     * Calls the model's recoverTask under a loading dialog; a successful reply goes to
     * showMissionStatus.
     */
    public void restoreTask(String taskId) {
        subscription.add(model.recoverTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RecoverTaskResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(RecoverTaskResponse response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("恢复失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.message);
                        } else {
                            view.showMissionStatus(response);
                        }
                    }
                }));
    }

    // 结束任务
    public void endTask(String taskId) {
        // Calls stopTask under a loading dialog. Unlike the other actions, a non-zero code passes
        // the whole StopTaskResponse to showStopFailure instead of showing only its message.
        subscription.add(model.stopTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<com.solberel.missionmanage.detail.StopTaskResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(com.solberel.missionmanage.detail.StopTaskResponse response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("结束失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showStopFailure(response);
                        } else {
                            view.showTaskStopped(response);
                        }
                    }
                }));
    }

    // 取消所有订阅并释放引用
    public void unsubscribe() {
        // The null and isUnsubscribed checks make a second call do nothing.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

    /**
     * 下拉刷新
     */
    public void reloadTasks(int[] taskStatus) {
        // 重置pageIndex
        pageIndex = 1;
        // Resets pageIndex before the request, so the next loadMoreTasks asks for page 2 however
        // far paging had gone. Example: after pages 1 to 3 pageIndex is 3; a reload sets it to 1,
        // and the next load-more requests page 2.
        subscription.add(model.findTasks(1, taskStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // onRefreshDone is called here when the request is subscribed, and again
                        // on each result or error.
                        view.onRefreshDone();
                    }
                })
                .subscribe(new Subscriber<MissionListResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.onRefreshDone();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionListResponse response) {
                        view.onRefreshDone();
                        // A null reply, a non-zero code and an empty list go to showEmpty with a
                        // text, while an onError failure still uses showMessage.
                        if (response == null) {
                            view.showEmpty("糟糕，数据跑丢了，请重试~");
                        } else if (response.code != 0) {
                            view.showEmpty(response.message);
                        } else {
                            // 判断数据是否为空
                            List<MissionListResponse.Mission> missions = response.missions;
                            // An empty or missing list shows a placeholder text; a non-empty one
                            // replaces the list through showMissionList.
                            if (missions == null || missions.size() == 0) {
                                view.showEmpty("暂无此类任务哦~");
                            } else {
                                // 更新数据
                                view.showMissionList(response);
                            }
                        }
                    }
                }));
    }
}
