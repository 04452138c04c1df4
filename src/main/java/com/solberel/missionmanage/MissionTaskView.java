/*
 * Callbacks a mission task screen implements to receive member counts, messages, task balance
 * info, a single refresh result and a task list response.
 */
package com.solberel.missionmanage;

import com.solberel.common.LoadingView;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.TaskInfo;

public interface MissionTaskView extends LoadingView {
    void showCount(MemberInfo response);

    void showMessage(String msg);

    void showBalance(TaskInfo taskInfo);

    void showTaskResult(SingleRefreshResponse refreshResponse);

    void showTaskList(ResumeResponse body);
}
