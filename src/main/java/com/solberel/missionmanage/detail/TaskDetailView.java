/*
 * Callbacks that TaskDetailPresenter invokes on the main thread, one for each outcome of its
 * requests. Stop has separate success and failure callbacks. The other actions report failures
 * through showMessage, and detail also reports them through onDetailError.
 */
package com.solberel.missionmanage.detail;

import com.solberel.common.LoadingView;
import com.solberel.detail.TaskDetail;
import com.solberel.missionmanage.DeleteResponse;
import com.solberel.missionmanage.PauseResponse;
import com.solberel.missionmanage.RecoverTaskResponse;

public interface TaskDetailView extends LoadingView {
    void showDetail(TaskDetail response);
    void onDetailError(String msg);
    void onTaskDeleted(DeleteResponse response);
    void onTaskPaused(PauseResponse response);
    void onTaskRecovered(RecoverTaskResponse response);
    void onTaskStopped(StopTaskResponse response);
    void onTaskStopFailed(StopTaskResponse response);
    void showMessage(String msg);
    void onImageUploaded(String imagePath);
}
