/*
 * Callbacks the plea presenter calls on its screen, adding messages, upload results and submit
 * results to LoadingView.
 */
package com.solberel.mymission.plea;

import com.solberel.common.LoadingView;
import com.solberel.common.upload.UploadResult;
import com.solberel.verify.report.ComplaintResponse;

public interface PleaView extends LoadingView {

    void showMessage(String message);

    void onImageUploaded(UploadResult uploadResult);

    void onComplaintSubmitted(ComplaintResponse complaintResponse);
}
