/*
 * View contract for the complaint screen: loading display, error tips, the complaint result and
 * each uploaded image.
 */
package com.solberel.verify.report;

import com.solberel.common.ILoadingView;
import com.solberel.common.aliyunoss.OSSObject;

public interface IVerifyReportView extends ILoadingView {
    void showErrTip(String errTip);

    void onVerifyReportResult(VerifyReportResult result);

    void onAddImg(OSSObject ossObject);
}
