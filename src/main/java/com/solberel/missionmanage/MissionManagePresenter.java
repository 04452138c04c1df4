package com.solberel.missionmanage;

import com.solberel.common.BaseResponse2;
import com.solberel.common.member.TaskInfo;

/**
 * Loads the fund account and adds task quantity, reporting results through MissionDetailView.
 */
public class MissionManagePresenter extends BaseResponse2 {
    private MissionDetailView view;
    /**
     * Holds every subscription started by this presenter.
     */
    private g.o.b_2 subscriptions;
    private MissionFundApi repository;
    public MissionManagePresenter(MissionDetailView view) {
        this.view = view;
        subscriptions = new g.o.b_2();
        repository = new MissionFundApi();
    }

    public void loadFundAccount() {
        subscriptions.c(repository.getFundAccount()
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .j(new g.f_2<TaskInfo>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(TaskInfo taskInfo) {
                        // Null means the response could not be built; a nonzero code shows the
                        // server's msg.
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
    /**
     * Loading is shown when the request is subscribed and dismissed in both onError and onNext.
     */
    public void addTaskNum(String taskId, int addNum) {
        subscriptions.c(repository.addTaskNum(taskId, addNum)
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .j(new g.f_2<AddNumResponse>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(AddNumResponse addNumResponse) {
                        view.dismissLoading();
                        // AddNumParser returns null for an empty body, reported here as no server
                        // response.
                        if (addNumResponse == null) {
                            view.showToast("加量，服务器无响应");
                        } else if (addNumResponse.code != 0) {
                            view.showToast(addNumResponse.msg);
                        } else {
                            view.showDetail(addNumResponse);
                        }
                    }
                }));
    }
}
