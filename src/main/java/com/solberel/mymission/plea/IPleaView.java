/*
 * Callbacks a plea screen receives: an error message, each uploaded image to show, and the plea
 * result.
 */
package com.solberel.mymission.plea;

import com.solberel.common.ILoadingView;
import com.solberel.common.aliyunoss.OSSObject;
import com.solberel.verify.report.VerifyReportResult;

public interface IPleaView extends ILoadingView{
    void showErrTip(String msg);
    void onAddImg(OSSObject ossObj);
    void onPleaResult(VerifyReportResult result);
}
