/*
 * Drives the recheck screen. Each request method gets an Observable, either from the data manager
 * or from a local QR decode. It runs the Observable on the io scheduler, shows loading when
 * subscribed and delivers the outcome to the view on the main thread. Every subscription goes into
 * one CompositeSubscription, so onDestroy can cancel them together. The presenter also keeps the
 * list of step controllers the screen registers. commitRecheck checks a given list of controllers,
 * turns the ones that can be submitted into a JSON array and posts it.
 */
package com.solberel.recheck;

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

public class RecheckFillInPresenter extends BasePresenter {
    private IRecheckFillInView mView;
    private RecheckFillInDataManager mData;
    /**
     * Holds every in-flight subscription so onDestroy can cancel them in one call; it is nulled
     * there.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private Context mContext = null;
    private List<StepBaseCtrl> mStepCtrls = new ArrayList<StepBaseCtrl>();

    public RecheckFillInPresenter(IRecheckFillInView view,Context context) {
        mView = view;
        mContext = context;
        mData = new RecheckFillInDataManager();
    }

    /**
     * Returns the live list, not a copy, so any change the caller makes shows up here.
     */
    public List<StepBaseCtrl> getAllSteps() {
        return mStepCtrls;
    }

    public void addSteps(StepBaseCtrl ctrl) {
        mStepCtrls.add(ctrl);
    }

    /**
     * Decodes a QR code from the bitmap off the main thread and hands the text to
     * onDecodeQRCodeResult. An exception thrown by the decoder reaches onError and is shown as an
     * error tip.
     */
    public void decodeQRCode(Bitmap bitmap) {
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String result = QRCodeUtil.syncDecodeQRCode(bitmap);
                // The decode can be slow, so the subscriber is checked afterwards. If it was
                // unsubscribed in the meantime, for example by onDestroy, nothing is emitted.
                if (subscriber == null || subscriber.isUnsubscribed())
                    return;
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        });
        // subscribeOn moves the work to an io thread, and observeOn brings the callbacks back to
        // the main thread, where the view can be touched.
        mSubs.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs on the thread that calls the method, when it subscribes, before the
                        // io work starts.
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //异常处理
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(String result) {
                        mView.hideLoading();
                        mView.onDecodeQRCodeResult(result);
                    }
                }));
    }

    /**
     * A null bean and a non-zero code are both failures, and each is reported through showErrTip
     * plus onGetDetailErr. Only code 0 reaches onGetDetailSuccess.
     */
    public void getMissionDetail(String taskId) {
        mSubs.add(mData.getMissionDetail(taskId)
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
                        //异常处理
                        mView.hideLoading();
                        // Network and parse exceptions arrive here. The raw message goes to the
                        // tip, while onGetDetailErr gets a fixed text.
                        mView.showErrTip(e.getMessage());
                        mView.onGetDetailErr("获取详情页数据失败");
                    }

                    @Override
                    public void onNext(MissionDetailBean repositories) {
                        mView.hideLoading();
                        if (repositories == null) {
                            mView.showErrTip("获取详情页数据失败，请重试");
                            mView.onGetDetailErr("获取详情页数据失败");
                        } else if (repositories.code != 0){
                            mView.showErrTip("获取详情页数据失败，code != 0");
                            mView.onGetDetailErr("获取详情页数据失败");
                        } else {
                            mView.onGetDetailSuccess(repositories);
                        }
                    }
                }));
    }

    /**
     * Loads the steps already done for a task order. Failures go through onGetDetailErr, the same
     * callback the detail request uses, so the view cannot tell the two apart by callback alone.
     */
    public void getDoMissionSteps(String taskOrderId) {
        mSubs.add(mData.getDoMissionSteps(taskOrderId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<DoMissionStepsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //异常处理
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                        mView.onGetDetailErr("获取任务步骤失败");
                    }

                    @Override
                    public void onNext(DoMissionStepsBean repositories) {
                        mView.hideLoading();
                        // DoMissionStepsParser yields null for an empty body or a missing data
                        // array, so both cases end up here.
                        if (repositories == null) {
                            mView.showErrTip("获取任务步骤失败，请重试");
                            mView.onGetDetailErr("获取任务步骤失败");
                        } else if (repositories.code != 0){
                            mView.showErrTip("获取任务步骤失败，code != 0");
                            mView.onGetDetailErr("获取任务步骤失败");
                        } else {
                            mView.onGetDoMissionSteps(repositories);
                        }
                    }
                }));
    }

    /**
     * Example with controllers [pic-text, shortcut with stepUrl set, text-verify with empty
     * stepContent]. The pic-text one is skipped because its saved step is null, and the shortcut
     * one becomes a JSON object. The text-verify one then fails its check, shows a tip and
     * returns, so no request is made. A null or empty list posts an empty array.
     */
    public void commitRecheck(String taskOrderId,List<StepBaseCtrl> stepCtrls) {
        JSONArray jsonArray = new JSONArray();
        try {
            if (stepCtrls != null && stepCtrls.size() != 0) {
                for (int i = 0; i < stepCtrls.size(); i++) {
                    StepBaseCtrl ctrl = stepCtrls.get(i);
                    DoMissionStepsBean.Step doMissionStep = ctrl.getDoMissionStep();
                    // Only shortcut and text-verify controllers with a saved step are submitted;
                    // any other type, or a null step, is skipped without a check.
                    if (doMissionStep == null ||
                            (ctrl.getStepType() != StepBaseCtrl.STEP_TYPE_SHORTCUT &&
                            ctrl.getStepType() != StepBaseCtrl.STEP_TYPE_TEXT_VERIFY))
                        continue;

                    //检测
                    if (ctrl.getStepType() == StepBaseCtrl.STEP_TYPE_SHORTCUT) {
                        // The first step that fails its check aborts the whole submission before
                        // anything is sent, and any objects already built are dropped.
                        if (TextUtils.isEmpty(doMissionStep.stepUrl)) {
                            mView.showErrTip("请上传任务步骤截图");
                            return;
                        }
                    } else if (ctrl.getStepType() == StepBaseCtrl.STEP_TYPE_TEXT_VERIFY) {
                        if (TextUtils.isEmpty(doMissionStep.stepContent)) {
                            mView.showErrTip("请输入任务步骤提交数据");
                            return;
                        }
                    }

                    // The request body is only this array, so the task order id travels inside
                    // each element.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("taskOrderId", taskOrderId);
                    jsonObject.put("stepId", "" + doMissionStep.stepId);
                    jsonObject.put("stepOrder", doMissionStep.stepOrder);
                    jsonObject.put("stepType", doMissionStep.stepType);
                    jsonObject.put("stepTitle", doMissionStep.stepTitle);
                    jsonObject.put("stepContent", doMissionStep.stepContent);
                    jsonObject.put("stepUrl", doMissionStep.stepUrl);
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Exception e) {}
        // A JSON error while building is swallowed, and the array is posted with only the objects
        // added before the error.
        mSubs.add(mData.commitRecheck(taskOrderId,jsonArray)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RecheckCommitResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        //异常处理
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(RecheckCommitResult repositories) {
                        mView.hideLoading();
                        // Unlike the load methods, failures here only show a tip;
                        // onCommitRecheckResult is called for code 0 alone.
                        if (repositories == null) {
                            mView.showErrTip("提交复审失败，请重试");
                        } else if (repositories.code != 0){
                            mView.showErrTip("提交复审失败，code != 0");
                        } else {
                            mView.onCommitRecheckResult(repositories);
                        }
                    }
                }));
    }

    /**
     * Cancels every pending request so no callback reaches the view afterwards. Because mSubs
     * becomes null, no request method may be called on this presenter after this.
     */
    @Override
    public void onDestroy() {
        if(mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
