/*
 * Builds the POST to the task order audit endpoint that refuses an order, parsed by
 * RefuseResultParser, and returns it as the Observable from NetworkManager.
 */
package com.solberel.verify.refuse;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

import rx.Observable;

/**
 * The refusal of a submitted order: the audit request with REFUSE, its reason and pictures.
 */
public class RefuseApi {

    public Observable<RefuseResult> submitRefuse(String orderNo, String imgArray, String msg) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/taskOrder/audit");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new RefuseResultParser());
        builder.addParam("taskOrderId", orderNo);
        // imgArray is sent unchanged as the refusePic value, so its format is set by the caller.
        builder.addParam("refusePic", imgArray);
        builder.addParam("refuseInfo", msg);
        // The fixed REFUSE value picks the refusal among the audit actions of this endpoint.
        builder.addParam("orderEnum", "REFUSE");
        return NetworkManager.getInstance().execute(builder.build());
    }
}
