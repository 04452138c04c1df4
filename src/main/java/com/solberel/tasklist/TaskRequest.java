/*
 * Builds the POST request for one page of lobby tasks, with the response parsed by TaskListParser,
 * and returns the Observable that NetworkManager gives for it.
 */
package com.solberel.tasklist;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.tasks.TaskListParser;
import com.solberel.tasks.TaskListResponse;

public class TaskRequest {

    public Observable<TaskListResponse> requestTaskList(String lobby, int pageNum, int pageSize) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/lobby");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskListParser());
        // The task type is sent as an empty string, while the lobby type comes from the caller.
        builder.addParam("taskType", "");
        builder.addParam("lobbyType", lobby);
        // Numbers are sent as decimal strings. For example, page 2 with size 30 sends "2" and
        // "30".
        builder.addParam("pageNum", pageNum + "");
        builder.addParam("pageSize", pageSize + "");
        NetworkRequest request = builder.build();

        Observable<TaskListResponse> observable = NetworkManager.getInstance().execute(request);
        return observable;
    }
}
