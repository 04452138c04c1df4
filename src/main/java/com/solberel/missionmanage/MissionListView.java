/*
 * Callbacks a mission list screen implements so its loader can push a full or appended page of
 * missions, empty and plain messages, balance and account info, the response of each task action,
 * refresh completion and loading state. showRefreshInfo also receives the id of the task its
 * remaining-count response belongs to.
 */
package com.solberel.missionmanage;

import com.solberel.common.LoadingView;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.UserInfo;
import com.solberel.missionmanage.detail.StopTaskResponse;

public interface MissionListView extends LoadingView {
    void showMissionList(MissionListResponse response);

    void appendMissionList(MissionListResponse response);

    void showMessage(String msg);

    void showEmpty(String msg);

    void showStopFailure(StopTaskResponse res);

    void showBalance(TaskInfo taskInfo);

    void showCharge(UserInfo userInfo);

    void showFilter(DeleteResponse response);

    void showPage(PauseResponse pauseResponse);

    void showMissionStatus(RecoverTaskResponse response);

    void onRefreshDone();

    void showRefreshInfo(TaskRemainResponse response, String id);

    void showTaskStopped(StopTaskResponse stopTaskResponse);

    void setLoading(boolean loading);

    void hideLoading();
}
