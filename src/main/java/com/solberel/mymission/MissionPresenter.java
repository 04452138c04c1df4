/*
 * Drives the task-order list screen through MyMissionView: it claims, cancels and deletes task
 * orders through TaskOrderApi, and loads task orders or complaint reports page by page. Every
 * request subscribes on the io scheduler, delivers on the Android main thread, and is added to one
 * CompositeSubscription. A response counts as success only when it is non-null and its code is 0;
 * otherwise the view shows a message. The task and report lists share pageIndex: each refresh
 * resets it to 1 and loads page 1, and each load-more asks for pageIndex + 1, so a list should be
 * refreshed before it is paged further.
 */
package com.solberel.mymission;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;

import com.solberel.common.BaseResponse2;
import com.solberel.domission.DoMissionResponse;
import com.solberel.mymission.report.ComplaintInfo;

public class MissionPresenter extends BaseResponse2 {

    private MyMissionView view;
    private TaskOrderApi taskApi;
    /**
     * Holds the subscription of every request started by this presenter.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Number of the last page shown, starting at 1; task paging and report paging read and advance
     * this same counter.
     */
    private int pageIndex = 1;

    public MissionPresenter(MyMissionView view, Context context){
        this.view = view;
        // Each presenter creates its own TaskOrderApi, which every request below goes through.
        taskApi = new TaskOrderApi();
    }

    /**
     * Accepts a task order and reports the result: a null response or a non-zero code shows a
     * message, while code 0 passes the response to onClaimed.
     */
    public void claimTask(String taskOrderId){
        subscriptions.add(taskApi.acceptTaskOrder(taskOrderId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                view.showLoading("请稍候...");
            }
        }).subscribe(new Subscriber<MissionResponse>(){
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // The loading indicator is dismissed on the error path as well as in onNext.
                view.dismissLoading();
                view.showMessage(e.getMessage());
            }

            @Override
            public void onNext(MissionResponse claimTaskResponse) {
                view.dismissLoading();
                if(claimTaskResponse == null){
                    view.showMessage("无法领取任务，请重试。");
                }else{
                    // A non-null response with a non-zero code is shown through the server's own
                    // msg text.
                    if(claimTaskResponse.code != 0){
                        view.showMessage(claimTaskResponse.msg);
                    }else{
                        view.onClaimed(claimTaskResponse);
                    }
                }
            }
        }));
    }

    /**
     * Fetches the next page of 10 task orders for the given statuses. Example: after refreshTasks
     * pageIndex is 1, so this asks for page 2; if page 2 has items, pageIndex becomes 2 and the
     * next call asks for page 3.
     */
    public void loadMoreTasks(int missionStatus[]){
        subscriptions.add(taskApi.findAllTaskOrders(missionStatus, pageIndex + 1, 10)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskOrderListResponse>(){
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.finishRefresh(false);
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(TaskOrderListResponse taskOrderListResponse) {
                        // A failed page leaves pageIndex unchanged, so the next call asks for the
                        // same page again.
                        if(taskOrderListResponse == null || taskOrderListResponse.code != 0){
                            view.finishRefresh(false);
                            view.showMessage("糟糕，数据跑丢了，请重试~");
                            return;
                        }

                        // An empty page passes true to finishRefresh and also leaves pageIndex as
                        // it was.
                        if(taskOrderListResponse.items == null || taskOrderListResponse.items.size() == 0){
                            view.finishRefresh(true);
                            view.showMessage("没有更多数据了哦~");
                            return;
                        }

                        // The counter moves only after a non-empty page arrives, keeping it equal
                        // to the last page appended.
                        ++pageIndex;
                        view.finishRefresh(false);
                        view.appendMissions(taskOrderListResponse);
                    }
                })
        );
    }


    /**
     * Same paging flow as loadMoreTasks, using findComplaints and appendReports. It shares
     * pageIndex with task paging, so calling it right after refreshTasks asks for page 2 of
     * complaints.
     */
    public void loadMoreReports(){
        subscriptions.add(
                taskApi.findComplaints(pageIndex + 1, 10)
                   .subscribeOn(Schedulers.io())
                   .observeOn(AndroidSchedulers.mainThread())
                   .subscribe(new Subscriber<ComplaintInfo>() {
                       @Override
                       public void onCompleted() {

                       }

                       @Override
                       public void onError(Throwable e) {
                           view.finishRefresh(false);
                           view.showMessage(e.getMessage());
                       }

                       @Override
                       public void onNext(ComplaintInfo complaintInfo) {
                           if(complaintInfo == null || complaintInfo.code != 0){
                               view.finishRefresh(false);
                               view.showMessage("糟糕，数据跑丢了，请重试~");
                               return;
                           }
                           if(complaintInfo.items == null || complaintInfo.items.size() == 0){
                               view.finishRefresh(true);
                               view.showMessage("没有更多数据了哦~");
                               return;
                           }

                           // Advances only on a non-empty page, as in task paging.
                           ++pageIndex;
                           view.finishRefresh(false);
                           view.appendReports(complaintInfo);
                       }
                   })
        );
    }

    /**
     * Cancels a task order behind a loading message; an error shows a fixed label followed by the
     * exception message, and success goes to onCancelled.
     */
    public void cancelTask(String taskOrderId){
        subscriptions.add(
                taskApi.cancelTaskOrder(taskOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<DoMissionResponse>(){

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage("取消任务失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(DoMissionResponse doMissionResponse) {
                        view.dismissLoading();
                        // A null response and a non-zero code each stop here with a message, so
                        // onCancelled only receives responses with code 0.
                        if(doMissionResponse == null){
                            view.showMessage("取消失败，请重试");
                            return;
                        }
                        if(doMissionResponse.code != 0){
                            view.showMessage(doMissionResponse.msg);
                            return;
                        }

                        view.onCancelled(doMissionResponse);
                    }

                    @Override
                    public void onCompleted() {

                    }
                })
        );
    }


    // Deleting goes through the same request as cancelling.
    public void deleteTask(String taskOrderId){
        // Differs from cancelTask only in its failure messages and in reporting success through
        // onMissionDeleted.
        subscriptions.add(
                taskApi.cancelTaskOrder(taskOrderId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoading("请稍后...");
                            }
                        }).subscribe(new Subscriber<DoMissionResponse>(){

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage("删除任务失败:" + e.getMessage());
                    }

                    @Override
                    public void onNext(DoMissionResponse doMissionResponse) {
                        view.dismissLoading();
                        if(doMissionResponse == null){
                            view.showMessage("删除失败，请重试");
                            return;
                        }
                        if(doMissionResponse.code != 0){
                            view.showMessage(doMissionResponse.msg);
                            return;
                        }
                        view.onMissionDeleted(doMissionResponse);                    }

                    @Override
                    public void onCompleted() {

                    }
                })
        );
    }

    /**
     * Reloads the task list from page 1. The list is cleared and the bottom bar hidden before the
     * request starts, so old rows are gone while it loads.
     */
    public void refreshTasks(int missionStatus[]){
        pageIndex = 1;
        view.clearList();
        view.hideBottomBar();
        subscriptions.add(taskApi.findAllTaskOrders(missionStatus, pageIndex, 10)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {}
            })
           .subscribe(new Subscriber<TaskOrderListResponse>(){
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // startRefresh is called first on every outcome; after the error message, the
                    // bottom bar hidden above is shown again.
                    view.startRefresh();
                    view.showMessage(e.getMessage());
                    view.showBottomBar();
                }

                @Override
                public void onNext(TaskOrderListResponse taskOrderListResponse) {
                    view.startRefresh();
                    // A null or non-zero-code response shows a message and restores the bottom
                    // bar.
                    if(taskOrderListResponse == null || taskOrderListResponse.code != 0){
                        view.showMessage("糟糕，数据跑丢了，请重试~");
                        view.showBottomBar();
                        return;
                    }

                    // An empty first page restores the bottom bar without a message and leaves the
                    // list cleared.
                    if(taskOrderListResponse.items == null || taskOrderListResponse.items.size() == 0){
                        view.showBottomBar();
                        return;
                    }

                    // Only a non-empty first page leaves the bottom bar hidden; pageIndex stays 1,
                    // so loadMoreTasks next asks for page 2.
                    view.showMissions(taskOrderListResponse);
                }
            })
        );
    }


    /**
     * Reloads the report list from page 1 with the same steps as refreshTasks. Because pageIndex
     * is shared, this also resets the counter that loadMoreTasks reads.
     */
    public void refreshReports(){
        pageIndex = 1;
        view.clearList();
        view.hideBottomBar();
        subscriptions.add(taskApi.findComplaints(pageIndex, 10)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                   .doOnSubscribe(new Action0() {
                       @Override
                       public void call() {

                       }
                   })
                  .subscribe(new Subscriber<ComplaintInfo>(){

                      @Override
                      public void onCompleted() {

                      }

                      @Override
                      public void onError(Throwable e) {
                          view.startRefresh();
                          view.showMessage(e.getMessage());
                          view.showBottomBar();
                      }

                      @Override
                      public void onNext(ComplaintInfo complaintInfo) {
                          view.startRefresh();
                          if(complaintInfo == null || complaintInfo.code != 0){
                              view.showMessage("糟糕，数据跑丢了，请重试~");
                              view.showBottomBar();
                              return;
                          }

                          // As with tasks, an empty first page shows the bottom bar and no
                          // message.
                          if(complaintInfo.items == null || complaintInfo.items.size() == 0){
                              view.showBottomBar();
                              return;
                          }
                          // A non-empty first page is shown and the bottom bar stays hidden.
                          view.showReports(complaintInfo);
                      }
                  })
        );
    }
}
