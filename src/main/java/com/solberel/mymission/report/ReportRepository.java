/*
 * Posts a new complaint to /task/complaint under ApiConfig.Api.baseUrl and hands back the
 * Observable that NetworkManager returns, with the body parsed by ReportResponseParser2. The five
 * arguments go out as request parameters: complaintTypeContent is sent as complaintContent,
 * pictureUrl as reportImages, and complaintEnum as complaintTypeEnum.
 */
package com.solberel.mymission.report;

import rx.Observable;
import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

public class ReportRepository {
    public Observable<ReportResponse> submitComplaint(String taskOrderId, String complaintDesUserId, String complaintTypeContent, String pictureUrl, String complaintEnum) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/complaint");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ReportResponseParser2());

        builder.addParam("taskOrderId", taskOrderId);
        builder.addParam("complaintDesUserId", complaintDesUserId);
        builder.addParam("complaintContent", complaintTypeContent);
        builder.addParam("reportImages", pictureUrl);
        builder.addParam("complaintTypeEnum", complaintEnum);
        NetworkRequest req = builder.build();

        return NetworkManager.getInstance().execute(req);
    }
}
