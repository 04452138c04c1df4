/*
 * Runs the mission detail screen's requests and QR decoding on the io scheduler, delivers results
 * on the main thread, and maps each outcome to one callback of IMissionManageDetailView. Every
 * operation follows the same path: show the loading indicator at subscription, then hide it on a
 * result or error. A transport error's message, or a null or non-zero-code result, becomes an
 * error tip, and a zero-code result is reported as success. Each subscription is added to one
 * shared CompositeSubscription, which onDestroy unsubscribes so pending work stops reaching the
 * view.
 */
package com.solberel.missionmanage.detail;

import android.content.Context;
import android.graphics.Bitmap;

import com.solberel.common.BasePresenter;
import com.solberel.detail.MissionDetailBean;
import com.solberel.missionmanage.MissionDeleteResult;
import com.solberel.missionmanage.MissionPauseResult;
import com.solberel.missionmanage.MissionResumeResult;
import com.solberel.util.QRCodeUtil;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 任务管理Preseneter
 */

public class MissionManageDetailPresenter extends BasePresenter{
    private IMissionManageDetailView mView;
    /**
     * Collects every subscription this presenter starts, so a single unsubscribe in onDestroy
     * cancels all requests still running.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private Context mContext = null;

    /**
     * Builds the network Observables; the presenter adds threading and result handling on top.
     */
    private MissionManageDetailDataManager mData;

    public MissionManageDetailPresenter(IMissionManageDetailView view, Context context){
        mView = view;
        mContext = context;
        mData = new MissionManageDetailDataManager();
    }

    /**
     * Decodes the bitmap on the io scheduler and hands the decoded string to onDecodeQRCodeResult
     * on the main thread. The value is passed through as returned, so a null or empty decode
     * result reaches the view unchanged.
     */
    public void decodeQRCode(final Bitmap bitmap){
        Subscription sub = Observable.create(new Observable.OnSubscribe<String>(){
            @Override
            public void call(Subscriber<? super String> subscriber) {
                String result = QRCodeUtil.syncDecodeQRCode(bitmap);
                // The decode is synchronous and may finish after onDestroy has unsubscribed. In
                // that case this check drops the result instead of emitting it to a cancelled
                // subscriber.
                if (subscriber != null && !subscriber.isUnsubscribed()){
                    subscriber.onNext(result);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // This runs when subscribe is called, on the calling thread, before the
                        // decode starts on the io scheduler, because it sits after subscribeOn.
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<String>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both the error path and the result path hide the loading indicator shown
                        // at subscription before reporting.
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        mView.hideLoading();
                        mView.onDecodeQRCodeResult(s);
                    }
                });

        mSubs.add(sub);
    }

    /**
     * Loads the mission detail. All three failure cases (transport error, null bean and non-zero
     * code) call onGetDetailErr in addition to an error tip, so the view can react to a failed
     * load beyond showing the message.
     */
    public void getMissionDetail(String missionId){
        Subscription sub = mData.getMissionDetail(missionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionDetailBean>(){

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                        mView.onGetDetailErr("获取详情页数据失败");
                    }

                    @Override
                    public void onNext(MissionDetailBean missionDetailBean) {
                        mView.hideLoading();
                        // A null bean is reported with a fixed message, since there is no server
                        // msg to show.
                        if (missionDetailBean == null){
                            mView.showErrTip("获取详情页数据失败，请重试");
                            mView.onGetDetailErr("获取详情页数据失败");
                        }else if(missionDetailBean.code != 0){
                            // Any non-zero code counts as failure and the server's msg is shown;
                            // only code 0 reaches onGetDetailSuccess.
                            mView.showErrTip(missionDetailBean.msg);
                            mView.onGetDetailErr("获取详情页数据失败");
                        }else {
                            mView.onGetDetailSuccess(missionDetailBean);
                        }
                    }
                });

        mSubs.add(sub);
    }

    /**
     * Pauses the mission. Failures surface only as error tips, with no separate failure callback,
     * and a zero code calls onMissionPauseResult.
     */
    public void missionPause(String missionId){
        Subscription sub = mData.missionPause(missionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionPauseResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionPauseResult missionPauseResult) {
                        mView.hideLoading();
                        if (missionPauseResult == null){
                            mView.showErrTip("暂停失败，服务器无响应");
                        }else if(missionPauseResult.code != 0){
                            mView.showErrTip(missionPauseResult.msg);
                        }else {
                            mView.onMissionPauseResult(missionPauseResult);
                        }
                    }
                });

        mSubs.add(sub);
    }

    /**
     * Same flow as missionPause, with a fixed resume-failure message for a null result and
     * onMissionResumeResult on success.
     */
    public void missionResume(String missionId){
        Subscription sub = mData.missionResume(missionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionResumeResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionResumeResult result) {
                        mView.hideLoading();
                        if (result == null){
                            mView.showErrTip("恢复失败，服务器无响应");
                        }else if(result.code != 0){
                            mView.showErrTip(result.msg);
                        }else {
                            mView.onMissionResumeResult(result);
                        }
                    }
                });

        mSubs.add(sub);
    }
    
    /**
     * Same flow as missionPause, applied to deletion; on code 0, onMissionDeleteResult receives
     * the result.
     */
    public void missionDelete(String missionId){
        Subscription sub = mData.missionDelete(missionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionDeleteResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionDeleteResult result) {
                        mView.hideLoading();
                        if (result == null){
                            mView.showErrTip("放弃失败，服务器无响应");
                        }else if(result.code != 0){
                            mView.showErrTip(result.msg);
                        }else {
                            mView.onMissionDeleteResult(result);
                        }
                    }
                });

        mSubs.add(sub);
    }
    
    /**
     * Stops the mission. Unlike pause, resume and delete, a non-zero code is not turned into a tip
     * here but handed whole to onMissionStopErr, so the view decides what to show.
     */
    public void missionStop(String missionId){
        Subscription sub = mData.missionStop(missionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionStopResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(MissionStopResult result) {
                        mView.hideLoading();
                        if (result == null){
                            mView.showErrTip("结束失败，服务器无响应");
                        }else if(result.code != 0){
                            // For example, a parsed result with code 2 arrives here with its msg
                            // still attached. A body with no code parses as 0 and is treated as
                            // success.
                            mView.onMissionStopErr(result);
                        }else {
                            mView.onMissionStopResult(result);
                        }
                    }
                });

        mSubs.add(sub);
    }

    /**
     * Unsubscribes every pending operation at once and drops the composite, so later result
     * callbacks cannot reach a destroyed view.
     */
    @Override
    public void onDestroy() {
        if (mSubs != null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            // Setting the field to null makes the guard above skip any repeated call to onDestroy.
            mSubs = null;
        }
    }
}
