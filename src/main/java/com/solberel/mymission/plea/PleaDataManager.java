/*
 * Sends a plea against a task order as a POST to the complaint endpoint and hands back an
 * Observable of the parsed VerifyReportResult.
 */
package com.solberel.mymission.plea;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.verify.report.VerifyReportResult;
import com.solberel.verify.report.VerifyReportResultParser;

import rx.Observable;

public class PleaDataManager {

    /**
     * All four arguments go out as query parameters, and complaintTypeEnum is fixed to PLEAD.
     * UserReportDataManager posts to the same endpoint with a type its caller chooses.
     * VerifyReportResultParser turns the response body into the result.
     */
    public Observable<VerifyReportResult> plea(String taskOrderId, String complaintDesUserId, String complaintContent, String reportImages){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.mission.example/api/v1/task/complaint")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new VerifyReportResultParser())
                .addQuery("taskOrderId", taskOrderId)
                .addQuery("complaintDesUserId", complaintDesUserId)
                .addQuery("complaintContent", complaintContent)
                .addQuery("reportImages", reportImages)
                .addQuery("complaintTypeEnum", "PLEAD")
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
