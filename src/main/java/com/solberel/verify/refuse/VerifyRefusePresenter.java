/*
 * Coordinates rejecting a task order. Images are uploaded one at a time, and each success becomes
 * a RefuseImgCtrl that is kept in an in-memory list and handed to the view. verifyRefuse later
 * turns that list into a JSON array of picture URLs and sends it with the reason text. Uploads and
 * the request run on the IO scheduler and deliver on the main thread. The view gets showLoading on
 * subscribe and hideLoading before any result or error. Every subscription is collected so that
 * onDestroy can cancel work still in flight.
 */
package com.solberel.verify.refuse;

import android.content.Context;
import android.net.Uri;

import com.solberel.common.BasePresenter;
import com.solberel.common.aliyunoss.AliyunOSSImgUploader;
import com.solberel.common.aliyunoss.OSSObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class VerifyRefusePresenter extends BasePresenter {
    /**
     * Holds the subscriptions from all three request methods; onDestroy unsubscribes it and clears
     * the field.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private IVerifyRefuseView mView = null;
    private VerifyRefuseData mData = null;
    /**
     * Kept in the order the uploads succeeded, which is also the order of the pic entries that
     * verifyRefuse sends.
     */
    private List<RefuseImgCtrl> mRefuseImgs = new ArrayList<>();
    private Context mContext = null;

    public VerifyRefusePresenter(IVerifyRefuseView view, Context context) {
        mView = view;
        mContext = context;
        mData = new VerifyRefuseData();
    }

    /**
     * Returns the live list rather than a copy, so changes made through it alter what verifyRefuse
     * submits.
     */
    public List<RefuseImgCtrl> getRefuseImgCtrlList() {
        return mRefuseImgs;
    }

    public void removeRefuseImg(RefuseImgCtrl ctrl) {
        if (mRefuseImgs == null) {
            return;
        }
        // RefuseImgCtrl does not override equals, so remove matches by identity. The view is then
        // told to drop that entry's row.
        mRefuseImgs.remove(ctrl);
        mView.onDeleteRefuseImg(ctrl);
    }

    /**
     * Unlike uploadImg, a successful upload here is wrapped in a RefuseImgCtrl wired to the given
     * delete listener and recorded for submission.
     */
    public void addRefuseImg(Uri uri, RefuseImgCtrl.OnItemOptListener listener) {
        Subscription subscription = AliyunOSSImgUploader.uploadImg(mContext, uri)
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
                    RefuseImgCtrl ctrl = new RefuseImgCtrl(mContext, listener, ossObject);
                    mRefuseImgs.add(ctrl);
                    mView.onAddRefuseImg(ctrl);
                }
            });
        mSubs.add(subscription);
    }

    public void verifyRefuse(String taskOrderId, String refuseInfo) {
        // Example: two uploaded images give [{"pic":url1},{"pic":url2}], and with none the server
        // receives the literal []. An entry whose put throws is left out.
        String imgsJson = "[]";
        if (mRefuseImgs == null || mRefuseImgs.size() == 0) {
            imgsJson = "[]";
        } else {
            JSONArray array = new JSONArray();
            for (int i = 0; i < mRefuseImgs.size(); i ++) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("pic", mRefuseImgs.get(i).getOssObj().publicUrl);
                    array.put(obj);
                } catch (Exception e) {
                }

            }
            imgsJson = array.toString();
        }

        Subscription subscription = mData.verifyRefuse(taskOrderId, imgsJson, refuseInfo)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    mView.showLoading("请稍后...");
                }
            })
            .subscribe(new Subscriber<VerifyRefuseResult>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    mView.hideLoading();
                    mView.showErrTip(e.getMessage());
                }

                @Override
                public void onNext(VerifyRefuseResult result) {
                    mView.hideLoading();
                    // A null result means the response body was empty. A nonzero code shows the
                    // server's msg, and only code 0 reaches onVerifyRefuseResult.
                    if (result == null) {
                        mView.showErrTip("请求失败，服务器无响应");
                    } else if (result.code != 0) {
                        mView.showErrTip(result.msg);
                    } else {
                        mView.onVerifyRefuseResult(result);
                    }
                }
            });
        mSubs.add(subscription);
    }

    /**
     * Uploads with the caller's context and only forwards the resulting object to the view.
     * Nothing is added to the refusal list, so this image is not sent by verifyRefuse.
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
        // The field is nulled after unsubscribing, so a second call does nothing.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
