/*
 * Screen callbacks used by the presenter and the steps: loading, toasts and errors, which step
 * views to show, and the result of each request.
 */
package com.solberel.domission;

import com.solberel.common.LoadingView;
import com.solberel.detail.TaskDetail;

public interface MissionView extends LoadingView {

    void onImageUploaded(String s);

    void onTaskLoaded(DoMissionResponse response);

    void onSubmitSuccess(SubmitResult submitResult);

    void pickImage(ImageStep imageStep);

    void showToast(String message);

    void showCustomStep(DescriptionItem step);

    void showImageStep(ImageStep step);

    void showTextStep(TextStep step);

    void onTaskDetailLoaded(TaskDetail response);

    void showError(String message);
}
