/*
 * Fetches account data through TaskApi and passes the results to a DataView. Every request
 * subscribes on the RxJava io scheduler and delivers on the Android main thread, so view callbacks
 * may touch widgets directly. All subscriptions go into one CompositeSubscription, and release
 * cancels them together. Failures reach the view only as null arguments, onRefresh or a toast,
 * never as exceptions. The constructor starts loadConfig at once.
 */
package com.solberel.api;

import rx.Subscriber;

import com.solberel.common.BaseResponse2;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;
import com.solberel.common.quota.QuotaResponse;
import com.solberel.common.upload.StubResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MinePresenter extends BaseResponse2 {
    /**
     * Collects every request's subscription so release can cancel them in one call.
     */
    private CompositeSubscription subscriptions   = new CompositeSubscription();
    private DataView              view            = null;
    private TaskApi repository      = null;

    /**
     * The view must already be able to show a toast, because loadConfig starts here and its error
     * path calls showToast.
     */
    public MinePresenter(DataView view) {
        this.view = view;
        repository = new TaskApi();
        loadConfig();
    }


    /**
     * Around the request the view shows a loading state ("请稍后...") and dismisses it on success or
     * error. An error is turned into a null config, which onWithdrawConfig reports as a toast.
     */
    public void requestCashout(int type) {
        //请求提现配置
        subscriptions.add(repository.getWithdrawConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<QuotaResponse>() {
                    @Override
                    public void onNext(QuotaResponse result) {
                        view.dismissLoading();
                        view.onWithdrawConfig(result, type);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.onWithdrawConfig(null, type);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * A null result or a nonzero code is handled like a network error: onRefresh hides all badges
     * instead of showing old counts.
     */
    public void loadMessageCounts(){
        subscriptions.add(repository
                .getOrderNum()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageCounts>() {
                    @Override
                    public void onNext(MessageCounts counts) {
                        if(null == counts || counts.code != 0){
                            view.onRefresh();
                            return;
                        }
                        view.showOrderNum(counts);

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.onRefresh();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Requests the STS key. Only an error is passed on, as a toast with the exception message.
     */
    public void loadConfig(){
        subscriptions.add(repository
                .getStsSecurityKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<StubResponse>() {
                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(StubResponse stubResponse) {

                    }
                }));
    }

    /**
     * Three failure cases give three toasts: a fixed message for a null result, the server's msg
     * for a nonzero code, and the exception message for an error. Only a valid code 0 response
     * reaches showUserInfo.
     */
    public void loadUserInfo() {
        subscriptions.add(repository
                .getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfo>() {
                    @Override
                    public void onNext(UserInfo info) {
                        if (null == info) {
                            view.showToast("获取用户信息失败");
                            return;
                        }

                        if (info.code != 0) {
                            view.showToast(info.msg);
                            return;
                        }

                        view.showUserInfo(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Passes every result straight to showMembers and turns errors into null. showMembers treats
     * null the same as a nonzero code.
     */
    public void loadMemberStatus() {
        subscriptions.add(repository
                .getMembers()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberInfo>() {
                    @Override
                    public void onNext(MemberInfo info) {
                        view.showMembers(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showMembers(null);
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * The null check allows a repeated call without error. After the first call, subscriptions is
     * null, so this presenter must not start new requests.
     */
    public void release() {
        if (null != subscriptions && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }
}
