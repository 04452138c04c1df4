package com.solberel.share;

import android.graphics.Bitmap;
import android.graphics.Color;

import g.f_2;

//生成邀请码二维码
public class QrCodeGenerator {

    //生成二维码
    //使用content生成QRCode图片
    public g.b_2<Bitmap> createQrCode(final String content){
        // The QR bitmap is built per subscription, not when createQrCode is called.
        return g.b_2.b(new g.b_2.a_2<Bitmap>() {
            @Override
            public void call(f_2<? super Bitmap> subscriber) {
                if(subscriber == null || subscriber.a()){
                    return;
                }

                // 512 px square with black modules. One bitmap is emitted, then completion.
                Bitmap bitmap = cn.bingoogolapple.qrcode.zxing.b_2.b(content, 512/*宽*/, Color.parseColor("#000000"));
                subscriber.onNext(bitmap);
                subscriber.c();
            }
        });
    }
}
