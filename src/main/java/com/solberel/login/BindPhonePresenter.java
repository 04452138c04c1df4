/*
 * Drives the phone-binding screen. Each public method checks its input, gets a request from
 * BindPhoneDataManager, runs it on the IO scheduler and reports to IBindPhoneView on the main
 * thread, showing a loading prompt while the request is pending. Every subscription is held in one
 * CompositeSubscription that onDestroy cancels and sets to null, so no request may be started
 * after it.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.solberel.common.BasePresenter;
import com.solberel.common.user.UserInfoBean;
import com.solberel.util.PhoneUtils;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BindPhonePresenter extends BasePresenter {

    private IBindPhoneView mView;
    private BindPhoneDataManager mData;

    private CompositeSubscription mSubs = new CompositeSubscription();

    public BindPhonePresenter(IBindPhoneView view){
        mView = view;
        mData = new BindPhoneDataManager();
    }

    @Override
    public void onDestroy() {
        // Once the composite is cancelled, no further onNext or onError reaches the view.
        if(mSubs != null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    public void getUserInfo(){
        // doOnSubscribe sits after subscribeOn, so the loading prompt is shown on the thread that
        // calls getUserInfo rather than on the IO thread.
        Subscription subs = mData.getUserInfo().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<UserInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfoBean bean) {
                        mView.hideLoading();
                        // The bean is passed on unchecked, so a null from the parser reaches the
                        // view as null.
                        mView.onGetUserInfo(bean);
                    }
                });
        mSubs.add(subs);
    }

    /**
     * 获取短信验证码
     */
    public void getVerifyCode(String account){
        // An invalid number is rejected before any request, so no loading prompt is shown and
        // nothing is added to mSubs.
        if(!PhoneUtils.isPhone(account)){
            mView.showErrTip("请输入正确的手机号");
            return;
        }
        Subscription subscription = mData.getVerifyCode(account)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍候...");
                    }
                })
                .subscribe(new Subscriber<GetVerifyCodeResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(GetVerifyCodeResult result) {
                        mView.hideLoading();
                        // Null comes back for an empty body, and a non-zero code shows the
                        // server's msg; only code 0 reaches onGetVerifyCodeResult.
                        if(result == null){
                            mView.showErrTip("无法获取验证码，请重试。");
                            return;
                        }
                        if(result.code != 0){
                            mView.showErrTip(result.msg);
                            return;
                        }
                        mView.onGetVerifyCodeResult(result);
                    }
                });
        mSubs.add(subscription);
    }

    public void bindPhone(String phone, String code){
        if(!PhoneUtils.isPhone(phone)){
            mView.showErrTip("请输入正确的手机号");
            return;
        }
        // The code is only checked for emptiness; any non-empty value is sent as typed.
        if(TextUtils.isEmpty(code)){
            mView.showErrTip("请输入正确的短信验证码");
            return;
        }
        Subscription subscription = mData.bindPhone(phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading("请稍候...");
                            }
                        })
                .subscribe(new Subscriber<BindPhoneResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Failures show a fixed message instead of the exception text, unlike the
                        // other two requests.
                        mView.showErrTip("绑定失败，请重试");
                    }

                    @Override
                    public void onNext(BindPhoneResult result) {
                        mView.hideLoading();
                        // The result is not checked here: null results and non-zero codes both
                        // reach onBindResult, which must inspect code itself.
                        mView.onBindResult(result);
                    }
                });
        mSubs.add(subscription);
    }

}
