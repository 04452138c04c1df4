/*
 * Callbacks that TaskDetailPresenter invokes on the main thread to show progress, toasts, detail
 * data or an error state, and the results of accepting, cancelling and QR decoding.
 */
package com.solberel.detail;

import com.solberel.common.LoadingView;
import com.solberel.domission.DoMissionResponse;

public interface TaskDetailView extends LoadingView {

    void showDetailError(String error);

    void showDetail(TaskDetail detail);

    void onAccepted(ApiResult result);

    void onCancelled(DoMissionResponse response, String defaultMsg);

    void showToast(String toast);

    void showUploadedImage(String imageUrl);
}
