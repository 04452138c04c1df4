/*
 * Runs QR code creation for a PicShareView. loadQrCode subscribes to QrCodeGenerator's observable
 * on the io scheduler and shows a loading message when subscribing. On the main thread it
 * dismisses loading and passes the view either the bitmap or the error's message. Each
 * subscription is kept in one CompositeSubscription.
 */
package com.solberel.share;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.graphics.Bitmap;

import com.solberel.common.BaseResponse2;


public class PicSharePresenter extends BaseResponse2 {
    private PicShareView view;
    private QrCodeGenerator generator;
    /**
     * Gathers every loadQrCode subscription so all of them can be unsubscribed together through
     * this one object.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public PicSharePresenter(PicShareView view) {
        this.view = view;
        generator = new QrCodeGenerator();
    }

    //加载二维码
    public void loadQrCode(String inviteCode){
        // Each call adds a new subscription and keeps earlier ones, so two calls generate and
        // deliver two bitmaps.
        subscriptions.add(generator.createQrCode(inviteCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        view.dismissLoading();
                        view.showQrCode(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // The throwable's message is shown as it is and can be null when the
                        // exception carries no message.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                })
        );
    }
}
