/*
 * Builds a POST request to baseUrl + "/feedback" with title, infos and pic as parameters.
 * FeedbackParser decodes the response, and NetworkManager executes it, returning the result as an
 * Observable.
 */
package com.solberel.feedback;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

public class FeedbackService {
    public Observable<FeedbackResult> submit(String title, String infos, String pic) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/feedback");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new FeedbackParser());
        builder.addParam("title", title);// 反馈标题
        builder.addParam("infos", infos);
        builder.addParam("pic",pic);
        NetworkRequest request = builder.build();

        return NetworkManager.getInstance().execute(request);
    }
}
