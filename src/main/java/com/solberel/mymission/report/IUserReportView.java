/*
 * Callbacks a report screen receives: an error message, each uploaded image, and the report
 * result.
 */
package com.solberel.mymission.report;

import com.solberel.common.ILoadingView;
import com.solberel.common.aliyunoss.OSSObject;

public interface IUserReportView extends ILoadingView{
    void showErrTip(String msg);
    void onAddImg(OSSObject ossObj);
    void onUserReportResult(UserReportResult result);
}
