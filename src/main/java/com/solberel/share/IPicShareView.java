/*
 * View callbacks for a picture share screen: QR code bitmap delivery, error tips and loading.
 */
package com.solberel.share;

import android.graphics.Bitmap;

import com.solberel.common.ILoadingView;

public interface IPicShareView extends ILoadingView {

    void onGenerateInviteCodeQRCode(Bitmap bitmap);

    void showErrTip(String tip);
}
