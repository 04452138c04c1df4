/*
 * Connects IMineView to MineDataManager: each get method subscribes to one request on an IO
 * thread, observes on the main thread and routes the outcome to a view callback. All subscriptions
 * join one CompositeSubscription that onDestroy unsubscribes, so no callback runs after that.
 * Constructing the presenter starts the storage token request at once; every other load waits for
 * the view to call its method. Failures reach the view differently per method: an error tip,
 * cleared counts, or a null result.
 */
package com.solberel.mine;

import com.solberel.common.BasePresenter;
import com.solberel.common.aliyunoss.OSSToken;
import com.solberel.common.cashout.CashoutConfigBean;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserMemberInfo;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MinePresenter extends BasePresenter {
    private IMineView mView;
    private MineDataManager mData;
    private CompositeSubscription mSubs = new CompositeSubscription();
    public MinePresenter(IMineView view) {
        mView = view;
        mData = new MineDataManager();
        // mView is assigned first because a failure of this request calls mView.showErrTip.
        getOSSToekn();
    }

    public void getOSSToekn() {
        mSubs.add(mData.getOSSToken().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OSSToken>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(OSSToken token) {

                    }
                }));
    }

    public void getUserInfo() {
        mSubs.add(mData.getUserInfo()
               .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfoBean result) {
                        // Null gets a fixed tip since there is no server msg to show; a non-zero
                        // code shows the server's own msg instead.
                        if (result == null) {
                            mView.showErrTip("获取用户信息失败");
                            return;
                        }

                        if (result.code != 0) {
                            mView.showErrTip(result.msg);
                            return;
                        }

                        mView.onGetUserInfo(result);
                    }
                }));
    }

    public void getMissionRedNum() {
        mSubs.add(mData.getGettedMissionRedNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GettedMissionRedNumResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onClearMissionRedNum();
                    }

                    @Override
                    public void onNext(GettedMissionRedNumResult result) {
                        // Null results and non-zero codes clear the counts, as errors do in
                        // onError; no tip is shown.
                        if (result == null || result.code != 0) {
                            mView.onClearMissionRedNum();
                        } else {
                            mView.onGetMissionRedNum(result);
                        }
                    }
                }));
    }

    public void getUserMemberInfo() {
        mSubs.add(mData.getUserMemberInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserMemberInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the view as null, and onNext forwards results without
                        // checking code, so the view must handle both cases.
                        mView.onGetUserMemberInfo(null);
                    }

                    @Override
                    public void onNext(UserMemberInfo result) {
                        mView.onGetUserMemberInfo(result);
                    }
                }));
    }

    /**
     * cashoutType is not sent; it is captured and handed back with the result so the view knows
     * which cash-out started the lookup.
     */
    public void getCashoutConfig(final int cashoutType) {
        mSubs.add(mData.getCashoutConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shown at subscription; onError and onNext each hide it, since
                        // onCompleted does nothing.
                        mView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<CashoutConfigBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // A null config signals the failure to the view.
                        mView.onGetCashoutConfig(null, cashoutType);
                    }

                    @Override
                    public void onNext(CashoutConfigBean result) {
                        mView.hideLoading();
                        mView.onGetCashoutConfig(result, cashoutType);
                    }
                }));
    }

    @Override
    public void onDestroy() {
        // Only the first call unsubscribes; once mSubs is null, later calls skip the block.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }
}
