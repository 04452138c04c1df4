/*
 * Drives the report screen by uploading one picked image and submitting a report to the
 * ReportView's callbacks. Each network call runs on the io scheduler, and its results come back on
 * the main thread. Both calls add their subscription to one CompositeSubscription, so unsubscribe
 * can cancel whatever is in flight. Each call shows a loading message when subscribed and
 * dismisses it on either an error or a result. submitReport takes its image URL as a plain string,
 * separate from the upload.
 */
package com.solberel.mymission.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import com.solberel.common.BaseResponse2;
import com.solberel.common.upload.PublishImageHelper;
import com.solberel.common.upload.UploadResult;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ReportPresenter extends BaseResponse2 {

    private ReportView view;
    private ReportRepository api;
    /**
     * Collects each request's subscription so they can be cancelled as a group.
     */
    private CompositeSubscription subscriptions;

    public ReportPresenter(ReportView view, Context context) {
        subscriptions = new CompositeSubscription();
        this.view = view;
        api = new ReportRepository();
    }

    public void uploadImage(Context context, Uri imgUri) {
        // Callbacks arrive on the main thread, so the view can be touched directly inside them.
        subscriptions.add(PublishImageHelper.uploadPublishImage(context, imgUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs at subscription time, before the upload starts, so the loading
                        // message covers the whole request.
                        view.showLoading("图片上传中, 请稍后...");
                    }
                }).subscribe(new Subscriber<UploadResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // onCompleted is empty, so the loading indicator is hidden here and in
                        // onNext instead.
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadResult uploadResult) {
                        view.dismissLoading();
                        view.onImageUploaded(uploadResult);
                    }
                }));
    }

    public void submitReport(String taskId, final String phoneNo, String type, String imgUrl, String remark) {
        // Pictures are sent as a JSON array string, and with no image this stays an empty array;
        // for example, imgUrl "a.jpg" gives [{"pic":"a.jpg"}].
        String pics = "[]";
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                JSONArray jsonArr = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("pic", imgUrl);
                jsonArr.put(obj);
                pics = jsonArr.toString();
            } catch (Exception e) {

            }
        }
        // The encoded pics string is passed to the repository with the other fields as given.
        subscriptions.add(api.submitComplaint(taskId, phoneNo, type, pics, remark)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<ReportResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(ReportResponse response) {
                        view.dismissLoading();
                        // A null response means no body was parsed, a nonzero code shows the
                        // server's message, and only code 0 reaches onSubmitSuccess.
                        if (response == null) {
                            view.showToast("请求失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showToast(response.msg);
                        } else {
                            view.onSubmitSuccess(response);
                        }
                    }
                }));
    }

    /**
     * Cancels running requests so no callback reaches the view. The presenter stays usable.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
