/*
 * Submits a user report on a task order as a POST to the complaint endpoint and returns an
 * Observable of the UserReportResult parsed from the reply.
 */
package com.solberel.mymission.report;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class UserReportDataManager {
    /**
     * Every argument, including the complaint type chosen by the caller, goes out as a query
     * parameter. PleaDataManager calls the same endpoint but fixes the type to PLEAD.
     */
    public Observable<UserReportResult> userReport(String taskOrderId, String complaintDesUserId,
                                                String complaintContent, String reportImages, String complaintTypeEnum){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.mission.example/api/v1/task/complaint")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UserReportResultParser())
                .addQuery("taskOrderId", taskOrderId)
                .addQuery("complaintDesUserId", complaintDesUserId)
                .addQuery("complaintContent", complaintContent)
                .addQuery("reportImages", reportImages)
                .addQuery("complaintTypeEnum", complaintTypeEnum)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
