/*
 * Connects a MissionDetailView to MissionFundApi. Each call runs its request on an io thread and
 * delivers the result on the Android main thread. The result becomes either a toast or a view
 * update. Replies are checked in a fixed order: a null reply first, then a nonzero code shown as
 * the server's msg, and only then the success path. Each subscription is added to one
 * CompositeSubscription created with the presenter.
 */
package com.solberel.missionmanage;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.solberel.common.BaseResponse2;
import com.solberel.common.member.TaskInfo;

public class MissionManagePresenter extends BaseResponse2 {
    /**
     * Receives every toast, loading and result call, and is kept for the presenter's whole life.
     */
    private MissionDetailView view;
    private CompositeSubscription subscriptions;
    /**
     * Created here in the constructor rather than passed in.
     */
    private MissionFundApi repository;
    public MissionManagePresenter(MissionDetailView view) {
        this.view = view;
        subscriptions = new CompositeSubscription();
        repository = new MissionFundApi();
    }

    public void loadFundAccount() {
        // Runs without a loading indicator, unlike addTaskNum.
        subscriptions.add(repository.getFundAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(TaskInfo taskInfo) {
                        // Only a non-null reply with code 0 reaches showBalance.
                        if (taskInfo == null) {
                            view.showToast("获取用户资金账户失败~请重试");
                        } else if (taskInfo.code != 0) {
                            view.showToast(taskInfo.msg);
                        } else {
                            view.showBalance(taskInfo);
                        }
                    }
                }));
    }
    public void addTaskNum(String taskId, int addNum) {
        subscriptions.add(repository.addTaskNum(taskId, addNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<AddNumResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is dismissed on both the error path and the reply path, since
                        // onCompleted does nothing.
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(AddNumResponse addNumResponse) {
                        view.dismissLoading();
                        if (addNumResponse == null) {
                            view.showToast("加量，服务器无响应");
                        } else if (addNumResponse.code != 0) {
                            view.showToast(addNumResponse.msg);
                        } else {
                            // The whole AddNumResponse goes to showDetail, and it carries only
                            // code and msg.
                            view.showDetail(addNumResponse);
                        }
                    }
                }));
    }
}
