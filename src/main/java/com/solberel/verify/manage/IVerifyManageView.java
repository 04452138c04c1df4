/*
 * Declares the callbacks through which this screen receives results, on top of the loading
 * callbacks from ILoadingView. The verify-manage, wait-commit and report lists each have a refresh
 * and an append callback that take the same bean type. Separate callbacks cover the approve
 * result, the report result, the count labels, the error view and the refresh and load-more
 * indicators.
 */
package com.solberel.verify.manage;

import com.solberel.common.ILoadingView;
import com.solberel.mymission.report.ReportListBean;
import com.solberel.mymission.report.UserReportResult;

public interface IVerifyManageView extends ILoadingView {

    void onRefreshVerifyManageList(MissionDealingListBean data);

    void onAppendVerifyManageList(MissionDealingListBean data);

    void onRefreshWaitCommitList(MissionDealingListBean data);

    void onAppendWaitCommitList(MissionDealingListBean data);

    void onVerifyAgreeResult(VerifyAgreeResult verifyAgreeResult);

    void onUserReportResult(UserReportResult userReportResult);

    void onRefreshReportList(ReportListBean reportListBean);

    void onAppendReportList(ReportListBean reportListBean);

    void onGetNumberLabelResult(NumberLabelBean result);

    void onGetNumberLabelErr();

    void onShowErrView();

    void hideErrView();

    void onClearListView();

    void showRefreshing();

    void finishRefreshing();

    /**
     * hasMore tells the view whether another page can still be requested after this load finishes.
     */
    void finishLoadMore(boolean hasMore );

    void showErrTip(String content);
}
