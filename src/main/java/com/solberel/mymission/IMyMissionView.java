/*
 * Declares the callbacks a mission screen implements to receive its data and state. These cover
 * refresh and load-more progress, showing and hiding error views, and replacing or appending pages
 * of mission and report lists. Each accept, report, cancel and delete action also reports its
 * result through its own callback, and loading display comes from ILoadingView.
 */
package com.solberel.mymission;

import com.solberel.common.ILoadingView;
import com.solberel.domission.CancleDoMissionResult;
import com.solberel.mymission.report.ReportListBean;
import com.solberel.mymission.report.UserReportResult;

public interface IMyMissionView extends ILoadingView {
    void showRefreshing();

    void finishRefreshing();

    void showErrTip(String errTip);

    void hideErrView();

    void onAppendList(MyMissionListBean whatukanBean);

    void finishLoadMore(boolean hasMoreData);

    void onRefreshList(MyMissionListBean whatukanBean);

    void onClearListView();

    void onAcceptMisionResult(AcceptMissionResult result);

    void onShowErrView();

    void onRefreshReportList(ReportListBean whatukanBean);

    void onAppendReportList(ReportListBean whatukanBean);

    void onUserReportResult(UserReportResult result);
    void onGetMissionListErr(String errTip);
    void onCancleDoMissionResult(CancleDoMissionResult result);
    /**
     * The parameter is a CancleDoMissionResult, not the DeleteMissionResult that the data
     * manager's deleteMission emits.
     */
    void onDeleteMissionResult(CancleDoMissionResult result);
}
