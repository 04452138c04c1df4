/*
 * Runs the task-detail screen's background work and delivers results to a TaskDetailView. The work
 * covers accepting and cancelling task orders, loading details with or without an order id, and
 * decoding a QR code from a bitmap. Each operation takes an Observable from TaskApi or builds one,
 * runs it on the io scheduler and observes on the Android main thread. It shows a loading message
 * when subscribed and hides it in whichever of onError or onNext fires. All subscriptions go into
 * one CompositeSubscription, so unsubscribe stops pending callbacks from reaching the view.
 */
package com.solberel.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solberel.common.BaseResponse2;
import com.solberel.domission.DoMissionResponse;
import com.solberel.util.QRCodeUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class TaskDetailPresenter extends BaseResponse2 {

    private TaskApi api;
    private TaskDetailView view;
    /**
     * Collects every in-flight request; unsubscribe cancels them together and then drops the
     * reference.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * context is accepted but not stored; the presenter keeps only the view and a TaskApi.
     */
    public TaskDetailPresenter(TaskDetailView view, Context context) {
        this.view = view;
        api = new TaskApi();
    }

    public void acceptTask(String taskId) {
        Subscription subscription = api.buildAcceptRequest(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<ApiResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Loading is cleared before the toast, so the indicator does not stay up
                        // behind the error message.
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ApiResult apiResult) {
                        view.dismissLoading();
                        // There are three outcomes: null (ResultParser's result for an empty body)
                        // shows a retry message, a non-zero code shows the server's msg, and only
                        // code 0 counts as accepted.
                        if (null == apiResult) {
                            view.showToast("任务领取失败，请重试");
                        }
                        else if (apiResult.code != 0) {
                            view.showToast(apiResult.msg);
                        }
                        else {
                            view.onAccepted(apiResult);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Passing nulls makes cancelTaskOrder fall back to its built-in failure and success texts.
     */
    public void cancelTask(String taskOrderId) {
        this.cancelTaskOrder(taskOrderId, null, null);
    }

    /**
     * successMsg and defaultErrorMsg let callers reword the outcome, and null for either picks the
     * built-in text. When the reply carries a non-zero code, the server's msg is shown instead of
     * defaultErrorMsg.
     */
    public void cancelTaskOrder(String taskOrderId, final String successMsg, final String defaultErrorMsg) {
        Subscription subscription = api.buildCancelRequest(taskOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<DoMissionResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(DoMissionResponse response) {
                        view.dismissLoading();
                        if (null == response) {
                            view.showToast(null != defaultErrorMsg ? defaultErrorMsg : "任务取消失败，请重试");
                        }
                        else if (response.code != 0) {
                            view.showToast(response.msg);
                        }
                        else {
                            // The chosen success text goes to the view along with the response
                            // rather than being toasted here, so the view decides how to present
                            // it.
                            view.onCancelled(response, null != successMsg ? successMsg : "任务取消成功");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Decodes the bitmap as a QR code on the io scheduler and hands the decoded text to
     * showUploadedImage; no network request is made here.
     */
    public void uploadImage(final Bitmap bmp) {
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String imageUrl = QRCodeUtil.syncDecodeQRCode(bmp);
                // Emission is skipped if the subscriber has already unsubscribed, for example when
                // unsubscribe() ran while decoding was still in progress.
                if (null != subscriber && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(imageUrl);
                    subscriber.onCompleted();
                }
            }
        });
        Subscription subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(String imageUrl) {
                        view.dismissLoading();
                        view.showUploadedImage(imageUrl);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Both failure paths also call showDetailError, so the view gets an error-state call in
     * addition to the toast.
     */
    public void loadTaskDetail(String id) {
        Subscription subscription = api.buildDetailRequest(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                        view.showDetailError("获取详情页数据失败");
                    }

                    @Override
                    public void onNext(TaskDetail taskDetail) {
                        view.dismissLoading();
                        if (null == taskDetail) {
                            view.showToast("获取详情页数据失败，请重试");
                            view.showDetailError("获取详情页数据失败");
                        }
                        else if (taskDetail.code != 0) {
                            view.showToast(taskDetail.msg);
                            view.showDetailError("获取详情页数据失败");
                        }
                        else {
                            view.showDetail(taskDetail);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    public void loadTaskDetailByOrder(String id, String orderId) {
        // An empty or null orderId falls back to loadTaskDetail; for example, ("42", "") requests
        // /task/detail/42 without taskOrderId.
        if (TextUtils.isEmpty(orderId)) {
            this.loadTaskDetail(id);
            return;
        }
        Subscription subscription = api.buildDetailByOrderRequest(id, orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                        view.showDetailError("获取详情页数据失败");
                    }

                    @Override
                    public void onNext(TaskDetail taskDetail) {
                        view.dismissLoading();
                        if (null == taskDetail) {
                            view.showToast("获取详情页数据失败，请重试");
                            view.showDetailError("获取详情页数据失败");
                        }
                        else if (taskDetail.code != 0) {
                            view.showToast(taskDetail.msg);
                            view.showDetailError("获取详情页数据失败");
                        }
                        else {
                            view.showDetail(taskDetail);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Cancels all pending requests so no view callback fires afterwards. Setting the field to
     * null, together with the null check, makes a second call do nothing.
     */
    public void unsubscribe() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
}
