/*
 * Callbacks the presenter uses to drive the task-edit screen. MissionModifyActivity implements
 * them to build step views, show loaded task data, report uploads and finish after a successful
 * modify.
 */
package com.solberel.missionmanage.modify;

import com.solberel.common.LoadingView;
import com.solberel.common.upload.UploadResult;
import com.solberel.detail.TaskDetail;
import com.solberel.publish.TaskInfo;

public interface MissionModifyView extends LoadingView {
    void onVerifyAdded(VerifyItemView view);

    void hideQrImage();

    void openPreview(TaskInfo taskInfo);

    void addCollectView(CollectStep view);

    void addDescView(DescriptionStep view);

    void onDescAdded(DescriptionStep step);

    void onCollectAdded(CollectStep step);

    void showToast(String text);

    void pickDescImage(DescriptionStep descriptionStep);

    void showLoading2(String loading);

    void pickCollectImage(CollectStep collectStep);

    void showTaskDetail(TaskDetail taskDetail);

    /**
     * The activity answers with presenter.validateSteps().
     */
    boolean isValid();

    void onModifySuccess(TaskStatusResult taskStatusResult);

    void addVerifyView(VerifyItemView view);

    /**
     * Receives null or an empty publicUrl when the upload fails.
     */
    void onUploadResult(UploadResult result);
}
