/*
 * Loads pages of lobby type "6" tasks, 30 per page, on an I/O thread and delivers each result to
 * TaskListView on the main thread. refresh asks for page 1 and lets the view replace the list.
 * loadNextPage asks for the page after pageNum and advances pageNum only when the server code is
 * 0. Every request is added to one CompositeSubscription so onDestroy can cancel them all. After
 * that the field is null, so neither load method may be called again.
 */
package com.solberel.tasklist;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;

import com.solberel.common.BasePresenter;
import com.solberel.tasks.TaskListResponse;

public class TaskListPresenter extends BasePresenter {
    private TaskListView view;
    private TaskRequest api;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * The last page successfully loaded. For example, after a refresh it is 1 and loadNextPage
     * asks for 2. On success it becomes 2; on failure it stays 1, so the next try asks for 2
     * again.
     */
    private int pageNum = 1;

    public TaskListPresenter(TaskListView view, Context context) {
        this.view = view;
        this.api = new TaskRequest();
    }

    public void loadNextPage() {
        this.subscriptions.add(
            api.requestTaskList("6", pageNum + 1, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskListResponse>() {
                    @Override
                    public void onNext(TaskListResponse response) {
                        if (null == response) {
                            // A null response only ends the footer. A non-zero code marks no more
                            // data, so load-more stops until a refresh.
                            view.setRefreshDone(false);
                            view.showToast("获取任务列表失败");
                        } else if (0 != response.code) {
                            view.setRefreshDone(true);
                            view.showToast(response.msg);
                        } else {
                            pageNum++;
                            view.appendTaskList(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                        // Passing null ends the load-more footer without adding items.
                        view.appendTaskList(null);
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
        );
    }

    @Override
    public void onDestroy() {
        // Unsubscribing cancels pending requests, so no callback reaches a destroyed view.
        if (null != this.subscriptions && !this.subscriptions.isUnsubscribed()) {
            this.subscriptions.unsubscribe();
            this.subscriptions = null;
        }
    }

    // refresh
    public void refresh() {
        // The page is reset before the request returns, so a load-more started meanwhile asks for
        // page 2.
        this.pageNum = 1;
        this.subscriptions.add(
            api.requestTaskList("6", 1, 30)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskListResponse>() {
                    @Override
                    public void onNext(TaskListResponse response) {
                        view.showTaskList(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                        // A null response makes the view dismiss the refresh header and show its
                        // own failure toast after this error message.
                        view.showTaskList(null);
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
        );
    }
}
