/*
 * Builds the task-detail network requests against ApiConfig.Api.baseUrl and hands each one to the
 * shared NetworkManager. Each method returns the resulting Observable for the presenter to
 * schedule and subscribe to. Every method sets URL, HTTP method, parser and parameters on a fresh
 * NetworkRequest.Builder, and the parser chosen decides the Observable's element type. The class
 * holds no state, so one instance serves any number of calls.
 */
package com.solberel.detail;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.domission.DoMissionResponse;

import rx.Observable;

public class TaskApi {

    /**
     * POSTs the task id as taskId to /taskOrder/accept, and ResultParser reads the reply into code
     * and msg.
     */
    public Observable<ApiResult> buildAcceptRequest(String id) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/taskOrder/accept");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ResultParser());
        builder.addParam("taskId",id);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<DoMissionResponse> buildCancelRequest(String taskOrderId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Cancel is under /task/, unlike accept, and its reply is parsed by domission's ResultParser.
        builder.url(ApiConfig.Api.baseUrl + "/task/taskOrder/cancel");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new com.solberel.domission.ResultParser());
        builder.addParam("taskOrderId", taskOrderId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<TaskDetail> buildDetailRequest(String id) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The task id goes into the path, so an id of 42 requests /task/detail/42 with no extra
        // parameters.
        builder.url(ApiConfig.Api.baseUrl + "/task/detail/" + id);
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new TaskDetailParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<TaskDetail> buildDetailByOrderRequest(String id, String orderId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/detail/" + id);
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new TaskDetailParser());
        // Same path, method and parser as buildDetailRequest; the only difference is the added
        // taskOrderId parameter.
        builder.addParam("taskOrderId", orderId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
