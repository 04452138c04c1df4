package com.solberel.share;

import android.graphics.Bitmap;

import com.solberel.common.BaseResponse2;

import g.f_2;

public class PicSharePresenter extends BaseResponse2 {
    private PicShareView view;
    private QrCodeGenerator generator;
    /**
     * Collects the QR request so it can be cancelled together with any others added.
     */
    private g.o.b_2 subscriptions = new g.o.b_2();

    public PicSharePresenter(PicShareView view) {
        this.view = view;
        generator = new QrCodeGenerator();
    }

    //加载二维码
    public void loadQrCode(String inviteCode){
        subscriptions.c(generator.createQrCode(inviteCode)
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .j(new f_2<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        // Loading is dismissed on both result and error, since the completion
                        // callback does nothing.
                        view.dismissLoading();
                        view.showQrCode(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // Shows the raw exception message, which may be null.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void c() {

                    }
                })
        );
    }
}
