/*
 * Sends a user report for a mission and uploads report pictures, pushing progress and results to
 * an IUserReportView. Both operations run their work on the io scheduler, deliver results on the
 * Android main thread, and show a loading indicator when subscribed. Every subscription goes into
 * one CompositeSubscription, so onDestroy cancels all outstanding work at once. A report reply
 * counts as success only when it is non-null with code 0.
 */
package com.solberel.mymission.report;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.solberel.common.BasePresenter;
import com.solberel.common.aliyunoss.AliyunOSSImgUploader;
import com.solberel.common.aliyunoss.OSSObject;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/*
 * 举报
 */

public class UserReportPresenter extends BasePresenter {

    private IUserReportView mView;
    private Context mContext = null;
    /**
     * Holds every subscription this presenter starts; onDestroy unsubscribes it and then sets it
     * to null.
     */
    private CompositeSubscription mSubs;
    private UserReportDataManager mData;

    public UserReportPresenter(IUserReportView view, Context context) {
        this.mSubs = new CompositeSubscription();
        this.mView = view;
        this.mContext = context;
        this.mData = new UserReportDataManager();
    }

    /**
     * Converts the single picture string into the JSON array form the report request takes before
     * sending; reportPics "a.jpg" becomes [{"pic":"a.jpg"}].
     */
    public void userReport(String missionId, String reportType, String reportContent, String reportPics, String contact) {
        // Stays "[]" when reportPics is null or empty, or when building the array throws.
        String picListStr = "[]";

        if (!TextUtils.isEmpty(reportPics)) {
            try {
                JSONObject sub = null;
                JSONArray array = new JSONArray();
                sub = new JSONObject();
                sub.put("pic", reportPics);
                array.put(sub);

                picListStr = array.toString();
            } catch (Exception ex) {

            }
        }

        mSubs.add(mData.userReport(missionId, reportType,
                reportContent, picListStr, contact).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs at subscription time on the calling thread, before the request
                        // starts.
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<UserReportResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserReportResult bean) {
                        mView.hideLoading();
                        // Null and nonzero-code results both count as failure and show an error
                        // tip; only a code-0 result reaches onUserReportResult.
                        if (bean == null) {
                            mView.showErrTip("请求失败，服务器无响应");
                        } else if (bean.code != 0) {
                            mView.showErrTip(bean.msg);
                        } else {
                            mView.onUserReportResult(bean);
                        }
                    }
                }));
    }

    /**
     * Uploads the image at uri with the given context and hands each uploaded object to onAddImg;
     * an error shows the exception message instead.
     */
    public void uploadImg(Context context, Uri uri) {
        mSubs.add(AliyunOSSImgUploader.uploadImg(context, uri).subscribeOn(Schedulers.io())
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
                }));
    }

    @Override
    public void onDestroy() {
        // Cancelling pending work keeps callbacks from reaching a view that is being destroyed.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
