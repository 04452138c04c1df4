/*
 * Callbacks the report screen implements: a finished upload, a successful complaint and a plain
 * message, on top of LoadingView.
 */
package com.solberel.verify.report;

import com.solberel.common.LoadingView;
import com.solberel.common.upload.UploadResult;

public interface VerifyReportView extends LoadingView {
    void onComplaintSuccess(ComplaintResponse response);

    void onImageUploaded(UploadResult result);

    void showMessage(String msg);
}
