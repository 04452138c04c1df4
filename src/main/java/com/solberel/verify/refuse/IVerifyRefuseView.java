/*
 * View contract that the refuse presenter drives: a loading display, error tips, the audit result,
 * and callbacks for an image being uploaded, added or deleted.
 */
package com.solberel.verify.refuse;

import com.solberel.common.ILoadingView;
import com.solberel.common.aliyunoss.OSSObject;

public interface IVerifyRefuseView extends ILoadingView {
    void showErrTip(String errTip);

    void onVerifyRefuseResult(VerifyRefuseResult result);

    void onAddImg(OSSObject ossObject);

    void onAddRefuseImg(RefuseImgCtrl ctrl);

    void onDeleteRefuseImg(RefuseImgCtrl ctrl);
}
