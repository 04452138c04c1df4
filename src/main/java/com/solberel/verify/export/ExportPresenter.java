/*
 * Runs the task detail request on an io thread and delivers the reply on the main thread to an
 * IExportView. A reply counts as loaded only when it is non-null, has code 0 and carries a task;
 * any other reply, and any request error, ends in the same failure toast. destroy should be called
 * when the screen goes away, so that a pending reply no longer reaches the view.
 */
package com.solberel.verify.export;

import android.app.Activity;

import com.solberel.detail.TaskApi;
import com.solberel.detail.TaskDetail;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Loads the task whose orders are exported: its id, name and publish time bound the export.
 */
public class ExportPresenter {

    private final IExportView view;
    /**
     * Holds only the latest request: a second loadTaskDetail replaces this reference, so destroy
     * cancels only that one.
     */
    private Subscription subscription;

    public ExportPresenter(Activity activity, IExportView view) {
        this.view = view;
    }

    public void loadTaskDetail(String taskId) {
        subscription = new TaskApi().buildDetailRequest(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("获取任务信息失败");
                    }

                    @Override
                    public void onNext(TaskDetail detail) {
                        if (detail != null && detail.code == 0 && detail.task != null) {
                            view.onDetailLoaded(detail);
                        } else {
                            view.showToast("获取任务信息失败");
                        }
                    }
                });
    }

    public void destroy() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
