/*
 * Builds a POST to the configured base URL plus /task/complaint and adds the five values as
 * request parameters. It returns the Observable that NetworkManager gives for the request, with
 * the body turned into a ComplaintResponse by ComplaintResponseParser.
 */
package com.solberel.verify.report;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

public class ComplaintApi {
    /**
     * 投诉
     */
    public Observable<ComplaintResponse> submitComplaint(String taskOrderId, String complaintDesUserId, String complaintContent, String reportImages, String complaintTypeEnum) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/complaint");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ComplaintResponseParser());

        // Every value is added as given, empty strings included; none is checked here.
        builder.addParam("taskOrderId", taskOrderId);
        builder.addParam("complaintDesUserId", complaintDesUserId);
        builder.addParam("complaintContent", complaintContent);
        builder.addParam("reportImages", reportImages);
        builder.addParam("complaintTypeEnum", complaintTypeEnum);

        NetworkRequest request = builder.build();

        return NetworkManager.getInstance().execute(request);
    }
}
