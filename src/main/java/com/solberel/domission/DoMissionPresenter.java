/*
 * Presenter for the do-mission screen. It runs QR decoding, the detail fetch, step submission and
 * cancellation as RxJava pipelines that do their work on the io scheduler and report back to
 * IDoMissionView on the main thread, showing a loading tip while they run. It also keeps the
 * ordered list of step controllers: addStep numbers each new step and routes it to the view by
 * type, and doMission later reads the screenshot and text-verify steps from that list to build the
 * request body. onDestroy cancels all pending work; none of the request methods may be called
 * after it.
 */
package com.solberel.domission;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solberel.common.BasePresenter;
import com.solberel.detail.MissionDetailBean;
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

public class DoMissionPresenter extends BasePresenter {
    private IDoMissionView mView = null;
    private DoMissionDataManager mData = null;

    /**
     * Collects every request subscription so onDestroy can cancel them together; it becomes null
     * after onDestroy.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    private Context mContext = null;

    /**
     * Steps are kept in insertion order, and that order is also the 1-based step number addStep
     * assigns.
     */
    private List<DoMissionStepBaseCtrl> mSteps = new ArrayList<>();

    public DoMissionPresenter(IDoMissionView view, Context ctx) {
        super();
        mView = view;
        mContext = ctx;
        mData = new DoMissionDataManager();
    }

    /**
     * The bitmap is decoded synchronously inside the Observable, so subscribeOn moves the decoding
     * to an io thread and off the main thread.
     */
    public void decodeQRCode(final Bitmap bitmap){
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(final Subscriber<? super String> subscriber) {
                String str = QRCodeUtil.syncDecodeQRCode(bitmap);

                // If the caller has unsubscribed, for example because onDestroy ran during
                // decoding, the result is dropped instead of being delivered to the view.
                if (subscriber == null || subscriber.isUnsubscribed()) {
                    return;
                }

                subscriber.onNext(str);
                subscriber.onCompleted();
            }
        });

        mSubs.add(observable.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .doOnSubscribe(new Action0() {
            @Override
            public void call() {
                mView.showLoading("请稍后...");
            }
        })
        .subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                mView.hideLoading();
                mView.showErrTip(e.getMessage());
            }

            @Override
            public void onNext(String str) {
                mView.hideLoading();
                mView.onDecodeQRCodeResult(str);
            }
        }));
    }

    /**
     * Each failure path both shows a tip and calls onGetDetailErr, so the view learns of the
     * failure whether the request failed, returned null or returned a nonzero code.
     */
    public void getMissionDetail(String missionId){
        mSubs.add(mData.getMissionDetail(missionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionDetailBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                        mView.onGetDetailErr("获取任务详情失败");
                    }

                    @Override
                    public void onNext(MissionDetailBean result) {
                        mView.hideLoading();
                        if(result == null){
                            mView.showErrTip("获取任务详情失败，请重试");
                            mView.onGetDetailErr("获取任务详情失败");
                            return;
                        }

                        // Any nonzero code is treated as failure; code 0, which includes a missing
                        // code, is success.
                        if(result.code != 0){
                            mView.showErrTip("获取任务详情失败，code != 0");
                            mView.onGetDetailErr("获取任务详情失败");
                            return;
                        }
                        mView.onGetDetailSuccess(result);
                    }
                }));
    }

    /**
     * Validates, serializes and posts the steps. Picture-and-text steps (type 2) are neither
     * checked nor sent.
     */
    public void doMission(String taskOrderId){
        List<MissionDetailBean.Step> stepBeans = new ArrayList<>();

        //check steps: 1 = screenshot step, 3 = text verify step
        for(int i=0; i<mSteps.size(); i++){
            if(mSteps.get(i).getStepType() == 1){
                DoMissionShortcutStepCtrl ctrl = (DoMissionShortcutStepCtrl)mSteps.get(i);
                if(TextUtils.isEmpty(ctrl.getStepBean().stepUrl)){
                    mView.showErrTip("请上传任务步骤截图");
                    return;
                }
                stepBeans.add(ctrl.getStepBean());
            }
            else if(mSteps.get(i).getStepType() == 3){
                DoMissionTextVerifyStepCtrl ctrl = (DoMissionTextVerifyStepCtrl)mSteps.get(i);

                if(TextUtils.isEmpty(ctrl.getStepBean().stepContent)){
                    mView.showErrTip("请填写文字验证内容");
                    return;
                }
                stepBeans.add(ctrl.getStepBean());
            }
        }

        // Each submitted step becomes one object that repeats the same taskOrderId; its stepType
        // comes from the bean's own type field, not from the controller's type.
        JSONArray jsonArr = new JSONArray();
        try {
            if(stepBeans.size() != 0){
                for(int i=0; i<stepBeans.size(); i++){
                    MissionDetailBean.Step step = stepBeans.get(i);

                    JSONObject stepObj = new JSONObject();
                    stepObj.put("taskOrderId", taskOrderId);
                    stepObj.put("stepId", step.id);
                    stepObj.put("stepOrder", step.stepOrder);
                    stepObj.put("stepType", step.type);
                    stepObj.put("stepTitle", step.stepTitle);
                    stepObj.put("stepContent", step.stepContent);
                    stepObj.put("stepUrl", step.stepUrl);
                    stepObj.put("stepBucket", step.stepBucket);
                    stepObj.put("stepKey", step.stepKey);

                    jsonArr.put(stepObj);
                }
            }
        } catch (Exception e) {
        }

        // If the list has no screenshot or text-verify steps, an empty array is still posted.
        mSubs.add(mData.doMission(jsonArr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<DoMissionResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(DoMissionResult result) {
                        mView.hideLoading();
                        if(result == null){
                            mView.showErrTip("提交任务失败，请重试");
                            return;
                        }

                        if(result.code != 0){
                            // The server's own msg is shown on a nonzero code, unlike the detail
                            // fetch, which shows a fixed tip.
                            mView.showErrTip(result.msg);
                            return;
                        }

                        mView.onDoMissionResult(result);
                    }
                }));
    }

    /**
     * Mirrors doMission's handling: a null result asks the user to retry, a nonzero code shows the
     * server msg, and only code 0 reaches onCancleDoMissionResult.
     */
    public void cancleDoMission(String taskOrderId) {
        mSubs.add(mData.cancleDoMission(taskOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<CancleDoMissionResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip("任务取消失败：" + e.getMessage());
                    }

                    @Override
                    public void onNext(CancleDoMissionResult result) {
                        mView.hideLoading();
                        if(result == null){
                            mView.showErrTip("取消失败，请重试");
                            return;
                        }

                        if(result.code != 0){
                            mView.showErrTip(result.msg);
                            return;
                        }

                        mView.onCancleDoMissionResult(result);
                    }
                }));
    }

    /**
     * The order is set before the controller is added, so with two steps already present the new
     * step gets order 3. An unknown type is still stored and numbered, but the view is never told
     * about it.
     */
    public void addStep(DoMissionStepBaseCtrl step) {
        step.setOrder(mSteps.size() + 1);
        mSteps.add(step);

        // 2 = picture-and-text, 1 = screenshot, 3 = text verify
        if(step.getStepType() == 2){
            mView.onAddPicTextStep((DoMissionPicTextStepCtrl)step);
        }
        else if(step.getStepType() == 1){
            mView.onAddShortcutStep((DoMissionShortcutStepCtrl)step);
        }
        else if(step.getStepType() == 3){
            mView.onAddTextVerifyStep((DoMissionTextVerifyStepCtrl)step);
        }
    }

    /**
     * Unsubscribing cancels the pending requests and the QR decode, so their callbacks no longer
     * reach a view that is being torn down.
     */
    @Override
    public void onDestroy() {
        if(mSubs!=null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            // Once this is null, any later request method throws when it adds its subscription, so
            // the presenter cannot be reused after onDestroy.
            mSubs = null;
        }
        // Screenshot steps upload on subscriptions of their own.
        for(int i=0; i<mSteps.size(); i++){
            if(mSteps.get(i).getStepType() == 1){
                ((DoMissionShortcutStepCtrl)mSteps.get(i)).unsubscribe();
            }
        }
    }
}
