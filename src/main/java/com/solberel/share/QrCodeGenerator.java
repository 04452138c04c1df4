/*
 * Wraps QR encoding in an Observable, so the work runs on whatever scheduler the subscriber picks.
 * Each subscription encodes content once into a 512-pixel-wide black QR bitmap, emits it and
 * completes.
 */
package com.solberel.share;

import com.solberel.util.QRCodeUtil;

import rx.Observable;
import rx.Subscriber;

import android.graphics.Bitmap;
import android.graphics.Color;


//生成邀请码二维码
public class QrCodeGenerator {

    //生成二维码
    //使用content生成QRCode图片
    public Observable<Bitmap> createQrCode(final String content){
        return Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // If the subscriber has already unsubscribed, encoding is skipped and nothing is
                // emitted.
                if(subscriber == null || subscriber.isUnsubscribed()){
                    return;
                }

                // Whatever syncEncodeQRCode returns, including null, is emitted;
                // PicShareActivity.showQrCode turns null into a failure message.
                Bitmap bitmap = QRCodeUtil.syncEncodeQRCode(content, 512/*宽*/, Color.parseColor("#000000"));
                subscriber.onNext(bitmap);
                subscriber.onCompleted();
            }
        });
    }
}
