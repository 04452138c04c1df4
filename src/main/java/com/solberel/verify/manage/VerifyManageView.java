/*
 * Callbacks through which list pages, badge counts, messages and approval results reach the
 * screen. VerifyManageActivity implements them: show methods replace the list contents, and append
 * methods add a page and end the load-more spinner.
 */
package com.solberel.verify.manage;

import com.solberel.common.LoadingView;
import com.solberel.mymission.report.ComplaintInfo;

public interface VerifyManageView extends LoadingView {
    public void showReports(ComplaintInfo complaints);
    public void appendReports(ComplaintInfo complaints);
    public void hideBadges();
    public void showFirstList(VerifyManageResponse orders);
    public void showSecondList(VerifyManageResponse orders);
    public void showMessage(String message);
    public void setLoading(boolean flag);
    public void resetList();
    public void appendSecondList(VerifyManageResponse orders);
    public void showEmptyOrderList();
    public void appendFirstList(VerifyManageResponse orders);
    public void hideEmptyView();
    public void showEmptyView();
    public void showBadgeCounts(VerifyStatusCounts counts);
    public void onVerifyPassed(AuditResponse response);
}
