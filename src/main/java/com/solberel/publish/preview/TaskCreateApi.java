/*
 * Builds a POST to baseUrl plus "/task/create" with the given JSON body and TaskResponseParser,
 * and returns the Observable from NetworkManager.execute. The caller chooses the schedulers.
 */
package com.solberel.publish.preview;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.publish.CreateTaskResponse;
import com.solberel.publish.TaskResponseParser;

import org.json.JSONObject;

public class TaskCreateApi {
    public Observable<CreateTaskResponse> createTask(JSONObject json) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.jsonBody(json);
        builder.url(ApiConfig.Api.baseUrl + "/task/create");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskResponseParser());

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
