/*
 * Issues the two refresh-related task calls. Each builds a NetworkRequest that carries the task id
 * and runs it through the shared NetworkManager.
 */
package com.solberel.missionmanage;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;


public class RefreshApi {

    /**
     * Posts the task id to /task/refresh/cancel. CancelRefreshParser keeps only code and msg from
     * the reply.
     */
    public Observable<CancelRefreshResponse> cancelRefresh(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/refresh/cancel");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new CancelRefreshParser());
        builder.addParam("taskId", taskId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Sends a GET to the same path that MissionApi.getTaskRemain uses, and the count arrives in
     * remainCount.
     */
    public Observable<TaskRemainResponse> getRemainTask(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/refresh/taskRemain");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new TaskRemainParser());
        builder.addParam("taskId", taskId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
