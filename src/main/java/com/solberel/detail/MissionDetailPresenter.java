/*
 * Presenter that carries a mission-detail screen's requests from its IMissionDetailView to a
 * MissionDetailDataManager and reports each outcome back through view callbacks. Every action
 * follows the same path: build an Observable, do the work on the io scheduler, deliver on the
 * Android main thread, show a loading message when subscribed and hide it when a value or error
 * arrives. A server result counts as success only when its code is 0; otherwise the result's msg
 * is shown as the tip. All subscriptions go into one CompositeSubscription so that onDestroy can
 * cancel every pending request at once.
 */
package com.solberel.detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.solberel.common.BasePresenter;
import com.solberel.domission.CancleDoMissionResult;
import com.solberel.util.QRCodeUtil;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MissionDetailPresenter extends BasePresenter {
    private IMissionDetailView mView;
    private MissionDetailDataManager mData;
    /**
     * Holds every request's subscription; onDestroy unsubscribes it and sets it to null.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    private Context mContext = null;

    public MissionDetailPresenter(IMissionDetailView view, Context context) {
        mView = view;
        mContext = context;
        mData = new MissionDetailDataManager();
    }

    public void decodeQRCode(final Bitmap bitmap) {
        // The decode runs synchronously inside the Observable, so subscribeOn(io) is what keeps
        // the bitmap scan off the main thread; the decoded string reaches onDecodeQRCodeResult
        // as-is, with no null or empty check here.
        Observable obs = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String ret = QRCodeUtil.syncDecodeQRCode(bitmap);
                // Emits nothing if the subscriber was already unsubscribed, for example when
                // onDestroy cancelled mSubs while the decode was still running.
                if (null != subscriber && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(ret);
                    subscriber.onCompleted();
                }
            }
        });
        mSubs.add(obs.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<String>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    // Left empty because onNext already hid the loading message and delivered the
                    // single value.
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(String qrcodeStr) {
                        mView.hideLoading();
                        mView.onDecodeQRCodeResult(qrcodeStr);
                    }
                }));
    }

    /**
     * Every failure here, whether an error, a null bean or a non-zero code, ends in onGetDetailErr
     * with the same fixed text, while the tip differs: the exception message, a fixed retry text,
     * or the server's msg.
     */
    public void getMissionDetail(String missionId) {
        mSubs.add(mData.getMissionDetail(missionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<MissionDetailBean>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                        mView.onGetDetailErr("获取详情页数据失败");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(MissionDetailBean result) {
                        mView.hideLoading();
                        // Example: a bean with code 0 goes to onGetDetailSuccess, while one with
                        // code 3 shows its msg and then calls onGetDetailErr.
                        if (null == result) {
                            mView.showErrTip("获取详情页数据失败，请重试");
                            mView.onGetDetailErr("获取详情页数据失败");
                        } else if (result.code != 0) {
                            mView.showErrTip(result.msg);
                            mView.onGetDetailErr("获取详情页数据失败");
                        } else {
                            mView.onGetDetailSuccess(result);
                        }
                    }
                }));
    }

    /**
     * A null or empty His_TaskId, such as "", falls back to the one-argument version, so the view
     * receives the same callbacks either way.
     */
    public void getMissionDetail(String missionId, String His_TaskId) {
        if (TextUtils.isEmpty(His_TaskId)) {
            getMissionDetail(missionId);
            return;
        }
        // Apart from passing His_TaskId to the data manager, this handling matches the
        // one-argument getMissionDetail step for step.
        mSubs.add(mData.getMissionDetail(missionId, His_TaskId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<MissionDetailBean>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                        mView.onGetDetailErr("获取详情页数据失败");
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(MissionDetailBean missionDetailBean) {
                        mView.hideLoading();
                        if (null == missionDetailBean) {
                            mView.showErrTip("获取详情页数据失败，请重试");
                            mView.onGetDetailErr("获取详情页数据失败");
                        } else if (missionDetailBean.code != 0) {
                            mView.showErrTip(missionDetailBean.msg);
                            mView.onGetDetailErr("获取详情页数据失败");
                        } else {
                            mView.onGetDetailSuccess(missionDetailBean);
                        }
                    }
                }));
    }

    /**
     * Unlike the detail loads, failures here only show a tip and have no separate error callback;
     * success hands the whole result to onAcceptMissionSuccess.
     */
    public void acceptMission(String missionId) {
        mSubs.add(mData.acceptMission(missionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<AcceptMissionResult>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(AcceptMissionResult result) {
                        mView.hideLoading();
                        if (null == result) {
                            mView.showErrTip("任务领取失败，请重试");
                        } else if (result.code != 0) {
                            mView.showErrTip(result.msg);
                        } else {
                            mView.onAcceptMissionSuccess(result);
                        }
                    }
                }));
    }

    /**
     * Both prompts are null, so the built-in success and failure texts are used.
     */
    public void cancleMission(String missionId) {
        cancleMission(missionId, null, null);
    }

    /**
     * The custom prompts cover just two cases: failPrompt replaces the text when the result is
     * null, and succPrompt replaces the text passed on success; a non-zero code still shows the
     * server's msg and an error shows the exception message. For example, with code 0 and
     * succPrompt "done", the view receives "done".
     */
    public void cancleMission(String missionId, final String succPrompt, final String failPrompt) {
        mSubs.add(mData.cancleDoMission(missionId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<CancleDoMissionResult>() {
                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(CancleDoMissionResult result) {
                        mView.hideLoading();
                        if (null == result) {
                            String errPrompt = failPrompt == null ? "任务取消失败，请重试" : failPrompt;
                            mView.showErrTip(errPrompt);
                        } else if (result.code != 0) {
                            mView.showErrTip(result.msg);
                        } else {
                            String succPromptStr = succPrompt == null ? "任务取消成功" : succPrompt;
                            mView.onCancleMissionSuccess(result, succPromptStr);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Once mSubs is null or already unsubscribed, a repeated call does nothing; unsubscribing
        // stops every pending request from reaching the view.
        if (null != mSubs && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
