/*
 * Drives the mission screen. It keeps the ordered list of steps, loads the task detail and the
 * order, decodes a QR code from a bitmap, and submits the filled steps. Each request runs on the
 * IO scheduler and delivers results on the main thread. It shows loading through MissionView when
 * subscribed and dismisses it on either outcome. All requests share one CompositeSubscription,
 * which unsubscribe ends for good. Steps must be added in display order, because addStep numbers
 * them from 1 and submitTask sends them in that order.
 */
package com.solberel.domission;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solberel.common.BaseResponse2;
import com.solberel.detail.TaskDetail;
import com.solberel.util.QRCodeUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MissionPresenter extends BaseResponse2 {
    private MissionView view;
    /**
     * Shared by every request. unsubscribe ends it and sets it to null.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private TaskOrderApi api;
    /**
     * Steps in the order they were added. submitTask walks this list in that order.
     */
    private List<MissionStep> steps = new ArrayList<>();

    /**
     * The context is not kept.
     */
    public MissionPresenter(MissionView view, Context context) {
        this.view = view;
        api = new TaskOrderApi();
    }

    public void addStep(MissionStep step) {
        // Example: with two steps already added, the third is given order 3 before it is stored.
        step.setOrder(steps.size() + 1);
        steps.add(step);

        // Each type is cast to its class and passed to the matching view method. A type outside
        // the three constants is stored but not shown.
        if (step.getType() == MissionStep.TYPE_DESCRIPTION) {
            view.showCustomStep((DescriptionItem)step);
        } else if (step.getType() == MissionStep.TYPE_IMAGE) {
            view.showImageStep((ImageStep) step);
        } else if (step.getType() == MissionStep.TYPE_TEXT) {
            view.showTextStep((TextStep) step);
        }
    }

    public void loadData(String orderId) {
        subscription.add(api.cancelTaskOrder(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<DoMissionResponse>(){
                    @Override
                    public void onNext(DoMissionResponse result) {
                        view.dismissLoading();
                        // A null result and a nonzero code both count as failures. Only code 0
                        // passes the result on to onTaskLoaded.
                        if (result == null) {
                            MissionPresenter.this.view.showToast("取消失败，请重试");
                        } else if (result.code != 0) {
                            MissionPresenter.this.view.showToast(result.msg);
                        } else {
                            MissionPresenter.this.view.onTaskLoaded(result);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        MissionPresenter.this.view.showToast("任务取消失败：" + e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * The QR code in the bitmap is decoded inside the observable, so the decoding runs when the
     * chain is subscribed, not when this method is called.
     */
    public void uploadImage(final Bitmap bitmap) {
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on the IO thread, because subscribeOn applies to this OnSubscribe.
                String encodeImage = QRCodeUtil.syncDecodeQRCode(bitmap);
                // Emits the one decoded string and completes. Nothing is emitted when subscriber
                // is null or already unsubscribed.
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(encodeImage);
                    subscriber.onCompleted();
                }
            }
        });

        subscription.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<String>(){
                    @Override
                    public void onNext(String s) {
                        view.dismissLoading();
                        // The decoded string goes to the view unchanged.
                        view.onImageUploaded(s);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Checks every image and text step before any request is made. The first empty one shows a
     * toast and returns, so nothing is sent.
     */
    public void submitTask(String orderId) {
        List<TaskDetail.TaskStep> stepResults = new ArrayList<>();
        for (int i = 0; i < steps.size(); ++i) {
            // Description steps are neither checked nor sent.
            if (steps.get(i).getType() == MissionStep.TYPE_IMAGE) {
                ImageStep step = (ImageStep) steps.get(i);
                if (TextUtils.isEmpty(step.getStep().stepUrl)) {
                    view.showToast("请上传任务步骤截图");
                    return;
                }

                stepResults.add(step.getStep());
            } else if (steps.get(i).getType() == MissionStep.TYPE_TEXT) {
                TextStep step = (TextStep) steps.get(i);
                // readStep copies the current input into the step before the check, so the text
                // checked and sent is what is on screen now.
                if (TextUtils.isEmpty(step.readStep().stepContent)) {
                    view.showToast("请填写文字验证内容");
                    return;
                }

                stepResults.add(step.readStep());
            }
        }
        // Each step becomes one JSON object that carries the order id. Example: an image step
        // followed by a text step gives a two-element array in list order.
        JSONArray pointData = new JSONArray();
        try {
            if (stepResults.size() != 0) {
                for (int i = 0; i < stepResults.size(); ++i) {
                    TaskDetail.TaskStep step = stepResults.get(i);
                    JSONObject points = new JSONObject();
                    points.put("taskOrderId", orderId);
                    points.put("stepId", step.id);
                    points.put("stepOrder", step.stepOrder);
                    points.put("stepType", step.type);
                    points.put("stepTitle", step.stepTitle);
                    points.put("stepContent", step.stepContent);
                    points.put("stepUrl", step.stepUrl);
                    points.put("stepBucket", step.stepBucket);
                    points.put("stepKey", step.stepKey);

                    pointData.put(points);
                }
            }
        } catch (Exception e) {
        }

        subscription.add(api.submitTasks(pointData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<SubmitResult>(){
                    // As with the other requests, only code 0 counts as success.
                    @Override
                    public void onNext(SubmitResult submitResult) {
                        view.dismissLoading();
                        if (submitResult == null) {
                            MissionPresenter.this.view.showToast("提交任务失败，请重试");
                        } else if (submitResult.code != 0) {
                            MissionPresenter.this.view.showToast(submitResult.msg);
                        } else {
                            MissionPresenter.this.view.onSubmitSuccess(submitResult);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                        MissionPresenter.this.view.showError("获取详情页数据失败");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    public void loadTaskDetail(String orderId) {
        // A null response and a nonzero code both show a toast and the error state. Only code 0
        // reaches onTaskDetailLoaded.
        subscription.add(api.fetchTaskDetail(orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<TaskDetail>(){
                    @Override
                    public void onNext(TaskDetail response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showToast("获取任务详情失败，请重试");
                            view.showError("获取任务详情失败");
                        } else if (response.code != 0) {
                            view.showToast("获取任务详情失败，code != 0");
                            view.showError("获取任务详情失败");
                        } else {
                            view.onTaskDetailLoaded(response);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                        view.showError("获取任务详情失败");
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Ends every pending request. Because the field becomes null, a second call does nothing.
     */
    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
