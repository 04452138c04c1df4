/*
 * Drives the phone login screen: it checks the number and code, requests an SMS code, logs in or
 * registers through LoginDataManager, and can fetch the user's info. Each request runs on the IO
 * scheduler, and its results reach ILoginView on the main thread. A loading prompt is shown when a
 * request starts and hidden in every onNext and onError. All subscriptions share one
 * CompositeSubscription; onDestroy cancels it and sets it to null, so no request may be started
 * afterwards.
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

public class LoginPresenter extends BasePresenter {

    private ILoginView mView;
    private LoginDataManager mData;

    private CompositeSubscription mSubs = new CompositeSubscription();

    public LoginPresenter(ILoginView view){
        mView = view;
        mData = new LoginDataManager();
    }

    @Override
    public void onDestroy() {
        // The null check makes repeated onDestroy calls do nothing after the first.
        if(mSubs != null && !mSubs.isUnsubscribed()){
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    public void getUserInfo(){
        // The loading prompt shows on the caller's thread because doOnSubscribe sits downstream of
        // subscribeOn.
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
                        // The exception's own message is shown, and Throwable.getMessage may
                        // return null.
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(UserInfoBean bean) {
                        mView.hideLoading();
                        // There is no null or code check here; the bean is passed on as parsed.
                        mView.onGetUserInfo(bean);
                    }
                });
        mSubs.add(subs);
    }

    /**
     * 获取短信验证码
     */
    public void getVerifyCode(String account){
        // PhoneUtils.isPhone decides validity. On failure no request is made and no loading prompt
        // is shown.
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
                        // There are three outcomes. A null result from an empty body gets a fixed
                        // retry message, a non-zero code shows the server's msg, and code 0 goes
                        // to the view with the data's tip.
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

    public void loginOrRegister(String phone, String code){
        if(!PhoneUtils.isPhone(phone)){
            mView.showErrTip("请输入正确的手机号");
            return;
        }
        // An empty code is rejected locally; any non-empty value is sent as typed.
        if(TextUtils.isEmpty(code)){
            mView.showErrTip("请输入正确的短信验证码");
            return;
        }
        Subscription subscription = mData.loginOrRegister(phone,code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                mView.showLoading("请稍候...");
                            }
                        })
                .subscribe(new Subscriber<PhoneLoginOrRegisterResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        // Errors get a fixed message rather than the exception text.
                        mView.showErrTip("登录失败，请重试");
                    }

                    @Override
                    public void onNext(PhoneLoginOrRegisterResult result) {
                        mView.hideLoading();
                        // An empty body gets the same fixed message as onError, so the user sees
                        // one failure text for both cases.
                        if(result == null){
                            mView.showErrTip("登录失败，请重试");
                            return;
                        }
                        // Only code 0 reaches onLoginResult, so the view can rely on a successful
                        // reply there.
                        if(result.code != 0){
                            mView.showErrTip(result.msg);
                        }else{
                            mView.onLoginResult(result);
                        }
                    }
                });
        mSubs.add(subscription);
    }

}
