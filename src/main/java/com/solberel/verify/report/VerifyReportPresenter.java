/*
 * Drives the complaint screen. uploadImg sends a picked image to storage and hands the result to
 * the view. verifyReport wraps at most one image URL into a JSON array and submits the complaint.
 * Both run on the IO scheduler, deliver on the main thread, show loading on subscribe and hide it
 * before reporting. They are tracked so that onDestroy can cancel them.
 */
package com.solberel.verify.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solberel.common.BasePresenter;
import com.solberel.common.aliyunoss.AliyunOSSImgUploader;
import com.solberel.common.aliyunoss.OSSObject;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyReportPresenter extends BasePresenter {
    /**
     * Collects every subscription so that onDestroy can cancel work still in flight.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private IVerifyReportView mView = null;
    private VerifyReportData mData = null;
    private Context mContext = null;

    public VerifyReportPresenter(IVerifyReportView view, Context context) {
        mView = view;
        mContext = context;
        mData = new VerifyReportData();
    }

    public void verifyReport(String taskOrderId, String complaintDesUserId, String complaintContent, String reportImage, String complaintTypeEnum) {
        // Example: a URL u gives [{"pic":"u"}]. A null or empty reportImage, or a failure while
        // building the array, sends [].
        String imgsJson = "[]";
        try {
            if (!TextUtils.isEmpty(reportImage)) {
                JSONArray array = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("pic", reportImage);
                array.put(obj);
                imgsJson = array.toString();
            }
        } catch (Exception e) {
        }

        Subscription subscription = mData.verifyReport(taskOrderId, complaintDesUserId, complaintContent, imgsJson, complaintTypeEnum)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    mView.showLoading("请稍后...");
                }
            })
            .subscribe(new Subscriber<VerifyReportResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mView.hideLoading();
                    mView.showErrTip(e.getMessage());
                }

                @Override
                public void onNext(VerifyReportResult result) {
                    mView.hideLoading();
                    // A null result means the response body was empty. A nonzero code shows the
                    // server's msg, and only code 0 reaches onVerifyReportResult.
                    if (result == null) {
                        mView.showErrTip("请求失败，服务器无响应");
                    } else if (result.code != 0) {
                        mView.showErrTip(result.msg);
                    } else {
                        mView.onVerifyReportResult(result);
                    }
                }
            });
        mSubs.add(subscription);
    }

    /**
     * Uses the given context rather than the constructor's. The uploaded object is only passed to
     * the view and the presenter keeps nothing, so the caller must supply the image URL to
     * verifyReport itself.
     */
    public void uploadImg(Context context, Uri uri) {
        Subscription subscription = AliyunOSSImgUploader.uploadImg(context, uri)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    mView.showLoading("图片上传中, 请稍后...");
                }
            })
            .subscribe(new Subscriber<OSSObject>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mView.hideLoading();
                    mView.showErrTip(e.getMessage());
                }

                @Override
                public void onNext(OSSObject ossObject) {
                    mView.hideLoading();
                    mView.onAddImg(ossObject);
                }
            });
        mSubs.add(subscription);
    }

    @Override
    public void onDestroy() {
        // Unsubscribes once and nulls the field, so repeated calls do nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
