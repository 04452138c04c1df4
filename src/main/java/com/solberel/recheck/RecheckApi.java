/*
 * Builds the two network requests for the recheck screen and runs them through the NetworkManager
 * singleton, each returning an Observable of the parsed result. reSubmit POSTs the step array as a
 * JSON body and parses the reply with ReSubmitParser, while getTaskDetail GETs one task by id and
 * parses it with TaskDetailParser.
 */
package com.solberel.recheck;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.detail.TaskDetail;
import com.solberel.detail.TaskDetailParser;

import org.json.JSONArray;

public class RecheckApi {
    public Observable<ReSubmitResult> reSubmit(String taskOrderId, JSONArray steps) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/taskOrder/task/reSubmit");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ReSubmitParser());
        builder.jsonArray(steps);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<TaskDetail> getTaskDetail(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // taskId is appended to the path as it is, with no encoding.
        builder.url(ApiConfig.Api.baseUrl + "/task/detail/" + taskId);
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new TaskDetailParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
