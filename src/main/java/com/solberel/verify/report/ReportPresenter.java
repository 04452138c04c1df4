/*
 * Drives a complaint screen through two requests, each run on an io thread with its result
 * delivered on the main thread. uploadImage sends a picked image and hands the UploadResult to the
 * view; submit sends the complaint with an optional picture url. Each request shows a loading text
 * when subscribed and dismisses it on its result or error. Every subscription is added to one
 * CompositeSubscription.
 */
package com.solberel.verify.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.solberel.common.BaseResponse2;
import com.solberel.common.upload.PublishImageHelper;
import com.solberel.common.upload.UploadResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Presenter for reporting a cheating worker: uploads one evidence image and submits the complaint
 * through ComplaintApi, as mymission's ReportPresenter does for the worker's side.
 */
public class ReportPresenter extends BaseResponse2 {
    private final VerifyReportView view;
    private final ComplaintApi api = new ComplaintApi();
    /**
     * Collects every request this presenter starts, so they can be cancelled together.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public ReportPresenter(VerifyReportView view, Context context) {
        this.view = view;
    }

    public void uploadImage(Context context, Uri imgUri) {
        subscriptions.add(PublishImageHelper.uploadPublishImage(context, imgUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Placed after subscribeOn, doOnSubscribe runs on the thread that called
                        // uploadImage, so the loading text goes up on that thread before the
                        // upload starts.
                        view.showLoading("图片上传中, 请稍后...");
                    }
                }).subscribe(new Subscriber<UploadResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // The throwable's message goes to the view as it is.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadResult uploadResult) {
                        view.dismissLoading();
                        view.onImageUploaded(uploadResult);
                    }
                }));
    }

    /**
     * The picture goes as a JSON array of {"pic": url}, empty without one.
     */
    public void submit(String taskOrderId, String complaintDesUserId, String reason, String imgUrl, String type) {
        // Example: imgUrl x gives the array [{"pic":"x"}]; a null or empty url gives [].
        JSONArray pics = new JSONArray();
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                pics.put(new JSONObject().put("pic", imgUrl));
            } catch (JSONException e) {
                // On failure the complaint still goes out, with an empty picture array.
                pics = new JSONArray();
            }
        }
        subscriptions.add(api.submitComplaint(taskOrderId, complaintDesUserId, reason, pics.toString(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<ComplaintResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(ComplaintResponse response) {
                        view.dismissLoading();
                        // The parser returns null for an empty body, which is reported here as no
                        // server response.
                        if (response == null) {
                            view.showMessage("请求失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.onComplaintSuccess(response);
                        }
                    }
                }));
    }
}
