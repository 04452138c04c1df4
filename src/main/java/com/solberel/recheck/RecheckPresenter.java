/*
 * Connects the review screen to the remote service. loadDetail fetches a TaskDetail, submitSteps
 * turns screenshot and text step data into a JSON array and posts it, and uploadScreenshot decodes
 * a QR code from a bitmap. Each request runs on an IO thread and reports on the main thread
 * through the RecheckView, showing a loading indicator on subscribe and dismissing it on result or
 * error. All subscriptions share one CompositeSubscription, so release cancels every pending
 * request at once. Release nulls that composite, so it belongs after every other call.
 */
package com.solberel.recheck;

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

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class RecheckPresenter extends BaseResponse2{
    /**
     * Holds each in-flight request started here, so that release can unsubscribe them together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    private RecheckApi repository;
    private RecheckView view;
    /**
     * Filled through addStep and returned by getSteps; submitSteps uses the list passed to it, not
     * this one.
     */
    private List<ReviewStep> steps = new ArrayList<>();

    /**
     * The context parameter is not kept.
     */
    public RecheckPresenter(RecheckView view, Context context) {
        this.view = view;
        repository = new RecheckApi();
    }

    public void addStep(ReviewStep step) {
        steps.add(step);
    }

    /**
     * 提交复审结果
     * @param taskOrderId 任务领取单id
     * @param steps 步骤数据
     */
    public void submitSteps(String taskOrderId, List<ReviewStep> steps) {
        // Only steps of types 1 and 3 that return data are copied. A type 1 step without a URL, or
        // a type 3 step without text, shows a toast and returns before any request is sent. For
        // example, steps [type 2, type 1 with URL, type 3 with empty text] give: type 2 skipped,
        // type 1 added, and type 3 stops the whole submission.
        JSONArray stepArray = new JSONArray();
        if (steps != null && steps.size() != 0) {
            try {
                for ( int i = 0; i < steps.size(); i++) {
                    ReviewStep step = steps.get(i);
                    RecheckInfo stepJson = step.getStepData();

                    // 只有步骤类型是1/3，才提交步骤数据
                    // 类型1为截图，类型2为示例图片，类型3为录入
                    if (stepJson == null || !(step.getType() == 1 || step.getType() == 3)){
                        // A null result, such as from an example step, or any other type is
                        // skipped silently rather than reported.
                        continue;
                    }

                    if (step.getType() == 1 && TextUtils.isEmpty(stepJson.stepUrl)) {
                        view.showToast("请上传任务步骤截图");
                        return;
                    }
                    if (step.getType() == 3 && TextUtils.isEmpty(stepJson.stepContent)) {
                        view.showToast("请输入任务步骤提交数据");
                        return;
                    }
                    JSONObject jsonStep = new JSONObject();
                    jsonStep.put("taskOrderId",taskOrderId);
                    // Concatenation makes the id a JSON string rather than a number.
                    jsonStep.put("stepId", "" + stepJson.stepId);
                    jsonStep.put("stepOrder", stepJson.stepOrder);
                    jsonStep.put("stepType", stepJson.stepType);
                    jsonStep.put("stepTitle", stepJson.stepTitle);
                    jsonStep.put("stepContent", stepJson.stepContent);
                    jsonStep.put("stepUrl", stepJson.stepUrl);
                    stepArray.put(jsonStep);
                }
            } catch (Exception e) {
            }
        }

        // With a null or empty list the array stays empty and is still sent.
        subscription.add(repository.reSubmit(taskOrderId, stepArray)
                .subscribeOn(Schedulers.io()) // IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread()) // UI线程处理
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<ReSubmitResult>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }
                    @Override
                    public void onNext(ReSubmitResult data) {
                        view.dismissLoading();
                        // Success needs a non-null response with code 0; any other response gets a
                        // failure toast, and onSubmitSuccess is not called.
                        if (data == null){
                            view.showToast("提交复审失败，请重试");
                        }else if (data.code != 0){
                            view.showToast("提交复审失败，code != 0");
                        }else{
                            view.onSubmitSuccess(data);
                        }
                    }
                }));
    }

    /**
     * Decodes the QR code in the bitmap on an IO thread and hands the decoded string to the view's
     * onQrScanned on the main thread.
     */
    public void uploadScreenshot(final Bitmap bitmap){
        Observable<String> observable = Observable.create(
                new Observable.OnSubscribe<String>() {
                    @Override
                    public void call(Subscriber<? super String> subscriber) {
                        // The decode runs inside the IO-scheduled subscription. The unsubscribed
                        // check keeps a result from reaching a subscriber that was cancelled, for
                        // example by release, while decoding was still going on.
                        String encoded = QRCodeUtil.syncDecodeQRCode(bitmap);
                        if (subscriber != null && ! subscriber.isUnsubscribed()){
                            subscriber.onNext(encoded);
                            subscriber.onCompleted();
                        }
                    }
                });
        subscription.add(observable.subscribeOn(Schedulers.io()) // IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread()) // UI线程处理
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
                    public void onNext(String data) {
                        view.dismissLoading();
                        view.onQrScanned(data);
                    }
                }));
    }

    public List<ReviewStep> getSteps(){
        return steps;
    }

    public void loadDetail(String taskOrderId){
        subscription.add(repository.getTaskDetail(taskOrderId)
                .subscribeOn(Schedulers.io()) // IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread()) // UI线程处理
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
                        // Besides the toast, a failed load moves the view to its failure state
                        // through showLoading3.
                        view.showLoading3("获取详情页数据失败");
                    }
                    @Override
                    public void onNext(TaskDetail data) {
                        view.dismissLoading();
                        // As in submitSteps, a null response or a non-zero code leads to a toast
                        // plus showLoading3; only code 0 reaches showTaskDetail.
                        if (data == null){
                            view.showToast("获取详情页数据失败，请重试");
                            view.showLoading3("获取详情页数据失败");
                        }else if (data.code != 0){
                            view.showToast("获取详情页数据失败，code != 0");
                            view.showLoading3("获取详情页数据失败");
                        }else{
                            view.showTaskDetail(data);
                        }
                    }
                }));
    }

    public void release(){
        // The guard makes a second call do nothing. Once unsubscribed, a CompositeSubscription
        // unsubscribes anything added to it at once.
        if (subscription != null && !subscription.isUnsubscribed()){
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
