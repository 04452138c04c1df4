/*
 * Screen contract, implemented by RecheckFillInActivity, for loading, toasts, task detail, picking
 * an image for an UploadStep, a scanned link and submit success.
 */
package com.solberel.recheck;

import com.solberel.common.LoadingView;
import com.solberel.detail.TaskDetail;

public interface RecheckView extends LoadingView {
    public void onSubmitSuccess(ReSubmitResult result);
    public void showToast(String info);
    public void showLoading3(String msg);
    public void showTaskDetail(TaskDetail taskDetail);
    public void showImagePicker(UploadStep target);
    public void onQrScanned(String url);
}
