/*
 * Builds a POST request that files a complaint about a task order. It returns the network engine's
 * Observable, parsed by VerifyReportResultParser.
 */
package com.solberel.verify.report;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class VerifyReportData {
    public Observable<VerifyReportResult> verifyReport(String taskOrderId, String complaintDesUserId, String complaintContent, String reportImages, String complaintTypeEnum) {
        // Every value is added as a query parameter. reportImages arrives from the presenter as a
        // JSON array string of pic objects, and complaintTypeEnum is passed through unchanged.
        NetworkRequest request = new NetworkRequest.Builder()
            .setUrl("https://api.taskapp.example/api/v1/task/complaint")
            .setMethod(NetworkRequest.Method.POST)
            .setParser(new VerifyReportResultParser())
            .addQuery("taskOrderId", taskOrderId)
            .addQuery("complaintDesUserId", complaintDesUserId)
            .addQuery("complaintContent", complaintContent)
            .addQuery("reportImages", reportImages)
            .addQuery("complaintTypeEnum", complaintTypeEnum).build();
        return NetworkEngine.getInstance().request(request);
    }
}
