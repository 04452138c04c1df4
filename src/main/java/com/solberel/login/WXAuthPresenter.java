/*
 * Routes a WeChat authorization code to either the bind or the register request, chosen by the
 * start mode fixed at construction, and reports the outcome to the view. Each request runs on an
 * I/O thread, with results delivered on the Android main thread. The view gets showLoading when
 * the request is subscribed, then hideLoading plus either an error tip or the success callback.
 * Every subscription is collected in one CompositeSubscription, so onDestroy can cancel whatever
 * is still pending.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.solberel.common.BasePresenter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：微信授权后根据启动模式进行绑定或注册
 */
public class WXAuthPresenter extends BasePresenter {

    private IWXAuthView mView;
    private CompositeSubscription mSubs = new CompositeSubscription();
    private WXAuthDataManager mData;
    /**
     * Compared against the exact strings bind and register; the empty default or any other value
     * makes wxAuth do nothing.
     */
    private String mStartMode = "";

    public WXAuthPresenter(IWXAuthView view, String startMode) {
        this.mView = view;
        this.mData = new WXAuthDataManager();
        this.mStartMode = startMode;
    }

    @Override
    public void onDestroy() {
        // Unsubscribing stops pending requests from calling back into the view after destruction.
        // The field is then nulled, so wxAuth must not be called afterwards, as the add in each
        // request method would fail.
        if (mSubs != null && !mSubs.isUnsubscribed()) {
            mSubs.unsubscribe();
            mSubs = null;
        }
    }

    /**
     * 微信授权请求
     */
    public void wxAuth(String code){
        if(TextUtils.equals(mStartMode, "bind")){
            bindWechat(code);
        }else if(TextUtils.equals(mStartMode,"register")){
            wechatRegister(code);
        }
    }

    /**
     * 微信授权后绑定
     */
    private void bindWechat(String code) {
        // doOnSubscribe sits downstream of subscribeOn, so showLoading runs on the thread that
        // calls wxAuth, while observeOn puts every Subscriber callback on the main thread.
        mSubs.add(mData.wxBind(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍候...");
                    }
                })
                .subscribe(new Subscriber<WXBindResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(WXBindResult wxBindResult) {
                        mView.hideLoading();
                        // A null result comes from the parser's empty-body case. A parsed reply
                        // with a nonzero code shows the server's msg, and only code 0 reaches
                        // onBindWechatResult.
                        if (wxBindResult == null) {
                            mView.showErrTip("微信绑定失败，请重试。");
                            return;
                        }
                        if (wxBindResult.code != 0) {    //绑定失败
                            mView.showErrTip(wxBindResult.msg);
                            return;
                        }
                        //绑定成功
                        mView.onBindWechatResult(wxBindResult);
                    }
                })
        );
    }

    /**
     * 微信注册
     */
    private void wechatRegister(String code) {
        mSubs.add(mData.wxRegister(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mView.showLoading("请稍候...");
                    }
                })
                .subscribe(new Subscriber<WXRegisterResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                        mView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(WXRegisterResult wxRegisterResult) {
                        mView.hideLoading();
                        // Same checks as binding: null, then a nonzero code, and only code 0
                        // reaches onWXRegisterResult.
                        if (wxRegisterResult == null) {
                            mView.showErrTip("微信注册失败，请重试。");
                            return;
                        }
                        if (wxRegisterResult.code != 0) {    //注册失败
                            mView.showErrTip(wxRegisterResult.msg);
                            return;
                        }
                        //注册成功
                        mView.onWXRegisterResult(wxRegisterResult);
                    }
                })
        );
    }

}
