/*
 * Runs two refresh-related requests for one task through RefreshApi, subscribing on the IO
 * scheduler and reporting to RefreshView on the main thread. Each subscription is kept in one
 * CompositeSubscription that unsubscribe cancels together. refreshTasks calls cancelRefresh inside
 * a loading dialog, while loadRefreshProgress fetches the remaining-task data with no dialog. Both
 * check for a null reply, then a non-zero code, before passing a success to the view.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseResponse2;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MissionRefreshPresenter extends BaseResponse2 {

    private CompositeSubscription subscription; // RxJava管理
    private RefreshView view;
    private RefreshApi model;

    public MissionRefreshPresenter(RefreshView view) {
        this.subscription = new CompositeSubscription();
        this.view = view;
        this.model = new RefreshApi();
    }

    /**
     * The request sent is model.cancelRefresh(taskId). The dialog shows on subscribe and is
     * dismissed on both error and reply before a success reaches onRefreshResult.
     */
    public void refreshTasks(String taskId) {
        // 异步操作
        subscription.add(model.cancelRefresh(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<CancelRefreshResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(CancelRefreshResponse response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("取消刷新失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.message);
                        } else {
                            view.onRefreshResult(response);
                        }
                    }
                }));
    }

    /**
     * The doOnSubscribe action is empty and no callback touches loading state, so this request
     * shows no dialog.
     */
    public void loadRefreshProgress(String taskId) {
        subscription.add(model.getRemainTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {

                    }
                })
                .subscribe(new Subscriber<TaskRemainResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(TaskRemainResponse response) {
                        if (response == null) {
                            view.showMessage("获取进行中刷新数据失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.message);
                        } else {
                            // Only a reply with code 0 reaches showRefreshed; every other case
                            // becomes a message.
                            view.showRefreshed(response);
                        }
                    }
                }));
    }

    // 取消所有订阅并释放引用
    public void unsubscribe() {
        // The null and isUnsubscribed checks make repeated calls do nothing after the first.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
