/*
 * Turns a PublishBodyBean into JSON, submits it through PublishPreviewDataManager, and reports the
 * outcome to IPublishPreviewView on the main thread. Each request's subscription is kept in a
 * CompositeSubscription so that onDestroy can cancel a pending publish. After onDestroy the set is
 * null, so commitMission returns at once and the presenter cannot be reused.
 */
package com.solberel.publish.preview;

import android.content.Context;

import com.solberel.common.BasePresenter;
import com.solberel.publish.MissionPublishResult;
import com.solberel.publish.PublishBodyBean;
import com.solberel.util.Logger;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * MVP 层，P(presenter)
 */

public class PublishPreviewPresenter extends BasePresenter{
    private IPublishPreviewView mView;
    private PublishPreviewDataManager mData;
    private CompositeSubscription mSubs;   //订阅者释放集合
    private Context mContext = null;

    public PublishPreviewPresenter(IPublishPreviewView view, Context context) {
        mSubs = new CompositeSubscription();
        mView = view;
        mContext = context;
        mData = new PublishPreviewDataManager();
    }

    /**
     * 发布任务
     * @param publishParam 任务详情
     */
    public void commitMission(PublishBodyBean publishParam) {
        // This is null only after onDestroy has run.
        if (mSubs == null) {
            return;
        }
        JSONObject publishParamObj = null;
        // A failing toJSONObj is only logged. The null check below then stops the commit, as it
        // also does when toJSONObj returns null.
        try {
            publishParamObj	= publishParam.toJSONObj();
        }catch (Exception ex){
            Logger.e("【commitMission】", ex.getMessage());
        }

        if(publishParamObj==null){
            Logger.e("【commitMission】", "publishParamObj is null");
            return;
        }
        // The request runs on the io scheduler and its results come back on the main thread. The
        // loading dialog is shown at subscription time, on the thread that called commitMission.
        mSubs.add(mData.publishMission(publishParamObj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionPublishResult>() {
                    // This is empty because onNext and onError already hide the loading dialog.
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionPublishResult missionPublishResult) {
                        mView.hideLoading();
                        // The outcome is chosen in this order: a null result gives a generic
                        // failure tip, code 5004 goes to the balance callback, any other non-zero
                        // code shows the server's msg, and only code 0 counts as success.
                        if (missionPublishResult == null) {
                            mView.showErrTip("任务发布失败，请重试");
                        }else if(missionPublishResult.code == 5004){
                            mView.onBalanceNotEnought();
                        } else if(missionPublishResult.code != 0) {
                            mView.showErrTip(missionPublishResult.msg);
                        } else {
                            mView.onPublishSuccess();
                        }
                    }
                }));
    }

    /**
     * 释放资源
     */
    @Override
    public void onDestroy() {
        // Unsubscribing cancels a publish that is still in flight, so no callback reaches a
        // destroyed view.
        if(mSubs!=null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
