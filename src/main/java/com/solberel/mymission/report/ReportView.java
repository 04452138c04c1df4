/*
 * Callbacks a complaint screen receives in addition to LoadingView's: submit success, toast
 * messages and finished image uploads.
 */
package com.solberel.mymission.report;

import com.solberel.common.LoadingView;
import com.solberel.common.upload.UploadResult;

public interface ReportView extends LoadingView {
    void onSubmitSuccess(ReportResponse response);
    void showToast(String msg);

    void onImageUploaded(UploadResult result);
}
