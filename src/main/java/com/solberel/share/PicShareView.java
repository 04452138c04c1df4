/*
 * Callback contract for PicSharePresenter: loading display from LoadingView, a text message, and
 * the finished QR bitmap.
 */
package com.solberel.share;

import android.graphics.Bitmap;

import com.solberel.common.LoadingView;

public interface PicShareView extends LoadingView {
    void showMessage(String msg);
    void showQrCode(Bitmap bitmap);
}
