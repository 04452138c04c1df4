/*
 * Callbacks through which a mission detail screen receives its detail data, task balance info and
 * toast text.
 */
package com.solberel.missionmanage;

import com.solberel.common.LoadingView;
import com.solberel.common.member.TaskInfo;

public interface MissionDetailView extends LoadingView{
    void showDetail(AddNumResponse detail);
    void showBalance(TaskInfo taskInfo);
    void showToast(String toast);
}
