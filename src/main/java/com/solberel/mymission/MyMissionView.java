/*
 * Callbacks that MyMissionActivity implements for replacing, appending and clearing the list,
 * ending refresh and load-more, claim, cancel and delete results, and bottom bar visibility.
 */
package com.solberel.mymission;

import com.solberel.common.LoadingView;
import com.solberel.domission.DoMissionResponse;
import com.solberel.mymission.report.ComplaintInfo;

public interface MyMissionView extends LoadingView {
    void showMessage(String msg);
    void startRefresh();
    /**
     * In MyMissionActivity, true ends load-more with no data left, while false only ends the
     * current load.
     */
    void finishRefresh(boolean hasMore);
    void clearList();
    void showReports(ComplaintInfo response);
    void showMissions(TaskOrderListResponse response);
    void appendReports(ComplaintInfo response);
    void appendMissions(TaskOrderListResponse response);
    void onMissionDeleted(DoMissionResponse response);
    void onClaimed(MissionResponse response);
    void onCancelled(DoMissionResponse response);
    void showBottomBar();
    void hideBottomBar();
}
