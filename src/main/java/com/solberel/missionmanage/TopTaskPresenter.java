/*
 * Loads the fund account and creates a top ("置顶") task through TopTaskRepository, subscribing on
 * the IO scheduler and delivering results to MissionManageView on the main thread. Both
 * subscriptions go into one CompositeSubscription, which unsubscribe cancels together.
 * loadFundAccount runs without a dialog, while createTopTask shows one on subscribe and dismisses
 * it on any result. Each checks for a null reply, then a non-zero code, before passing a success
 * to the view.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseResponse2;
import com.solberel.common.member.TaskInfo;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TopTaskPresenter extends BaseResponse2 {

    private CompositeSubscription subscription;
    private MissionManageView view;
    private TopTaskRepository repository;

    public TopTaskPresenter(MissionManageView view) {
        this.subscription = new CompositeSubscription();
        this.view = view;
        this.repository = new TopTaskRepository();
    }

    /**
     * Shows no loading state, so onError only shows a message; a reply with code 0 goes to
     * showFundAccount.
     */
    public void loadFundAccount() {
        subscription.add(repository.fetchFundAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(TaskInfo taskInfo) {
                        if (taskInfo == null) {
                            view.showMessage("获取用户资金账户失败~请重试");
                        } else if (taskInfo.code != 0) {
                            view.showMessage(taskInfo.message);
                        } else {
                            view.showFundAccount(taskInfo);
                        }
                    }
                }));
    }

    // 创建置顶任务
    public void createTopTask(String taskId, int deposit, int topCount) {
        // Passes the arguments through unchanged; the repository sends deposit as totalNum and
        // topCount as paymentNum.
        subscription.add(repository.createTopTask(taskId, deposit, topCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<BatchTaskResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(BatchTaskResponse response) {
                        // Dismisses the dialog before branching, so it closes on every kind of
                        // reply, and only code 0 reaches showTaskDetail.
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("置顶失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.message);
                        } else {
                            view.showTaskDetail(response);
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
}
