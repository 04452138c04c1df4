/*
 * Builds a POST request to the complaint path under ApiConfig's base URL, carrying the task order
 * id, the complaintDesUserId value, the content text and the image JSON. It hands the request to
 * the shared NetworkManager, which returns an Observable of ComplaintResponse read by
 * ComplaintResponseParser.
 */
package com.solberel.mymission.plea;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.verify.report.ComplaintResponse;
import com.solberel.verify.report.ComplaintResponseParser;

public class ComplaintService {

    public ComplaintService(){

    }

    public Observable<ComplaintResponse> submitComplaint(String taskOrderId, String complaintDesUserId,
                                                  String complaintContent, String reportImages){
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/complaint");
        builder.method(NetworkRequest.HttpMethod.POST);
        ComplaintResponseParser parser = new ComplaintResponseParser();
        builder.parser(parser);
        builder.addParam("taskOrderId", taskOrderId);
        builder.addParam("complaintDesUserId", complaintDesUserId);
        builder.addParam("complaintContent", complaintContent);
        builder.addParam("reportImages", reportImages);
        // The type is fixed, so every submission from this class is sent as PLEAD.
        builder.addParam("complaintTypeEnum", "PLEAD");

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
