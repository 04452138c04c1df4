/*
 * Declares the screen calls for a message, a fund-account TaskInfo and a BatchTaskResponse,
 * besides those inherited from LoadingView.
 */
package com.solberel.missionmanage;

import com.solberel.common.LoadingView;
import com.solberel.common.member.TaskInfo;

public interface MissionManageView extends LoadingView {
    void showMessage(String msg);
    void showFundAccount(TaskInfo task);
    void showTaskDetail(BatchTaskResponse list);
}
