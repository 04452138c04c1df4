/*
 * Presenter for the add-amount screen. It runs the add-quantity and fund-info requests on the io
 * scheduler and delivers their results on the Android main thread. Each reply becomes either a
 * view callback or an error tip, the tip appearing on failure, a null result or a non-zero code.
 * All subscriptions go into one CompositeSubscription so they can be cancelled together in
 * onDestroy.
 */
package com.solberel.missionmanage;

import com.solberel.common.BasePresenter;
import com.solberel.common.user.UserFundInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MissionAddAmountPresenter extends BasePresenter{
    /**
     * Collects every request started here so onDestroy can unsubscribe them in one call.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    private IMissionAddAmountView mView;
    private MissionAddAmountDataManager mData;


    public MissionAddAmountPresenter(IMissionAddAmountView view){
        this.mView = view;
        mData = new MissionAddAmountDataManager();
    }


    public void missionAddAmount(String taskId, int addNum){
        mSubs.add(mData.missionAddNum(taskId, addNum)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Because doOnSubscribe sits below subscribeOn, this runs on the thread
                        // that calls subscribe, so the loading indicator appears before the io
                        // work starts.
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<MissionAddAmountResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Loading is hidden before the tip so the overlay does not stay above the
                        // error.
                        mView.hideLoading();
                        mView.showErrTip(throwable.getMessage());
                    }

                    @Override
                    public void onNext(MissionAddAmountResult res) {
                        mView.hideLoading();
                        // A null result (the parser returns null for an empty body) gives a fixed
                        // tip and a non-zero code shows the server msg. Only code 0 reaches
                        // onAddAmountResult.
                        if (res == null){
                            mView.showErrTip("加量，服务器无响应");
                        }else if (res.code != 0){
                            mView.showErrTip(res.msg);
                        }else{
                            mView.onAddAmountResult(res);
                        }
                    }
                }));
    }

    /**
     * Unlike missionAddAmount, no loading indicator is shown or hidden for this request.
     */
    public void getFundInfo(){
        mSubs.add(mData.getFundInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserFundInfo>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable throwable) {
                        mView.showErrTip(throwable.getMessage());
                    }
                    @Override
                    public void onNext(UserFundInfo fi) {
                        // Null and a non-zero code both end in an error tip; only code 0 passes
                        // the info on to the view.
                        if (fi == null) {
                            mView.showErrTip("获取用户资金账户失败~请重试");
                            return;
                        }
                        if (fi.code != 0) {
                            mView.showErrTip(fi.msg);
                        } else {
                            mView.onGetFundInfo(fi);
                        }
                    }
                }));
    }

    @Override
    public void onDestroy(){
        // The guard makes a second call do nothing. After the field is set to null, mSubs.add
        // would throw, so no request may be started once onDestroy has run.
        if (mSubs != null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

}
