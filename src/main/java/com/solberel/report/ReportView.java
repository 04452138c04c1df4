package com.solberel.report;

/**
 * What ReportPresenter hands back to the task report screen.
 */
public interface ReportView {

    void onReportSubmitted(ReportResult reportResult);

    void showToast(String msg);
}
