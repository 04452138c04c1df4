/*
 * Builds the HTTP requests for a single task's detail page and hands them to the shared
 * NetworkManager, which returns an Observable. Detail is a GET with the id in the path. Delete,
 * pause, recover and stop are POSTs that send the id as the taskId parameter. Each endpoint
 * attaches its own parser, and the element type of the returned Observable matches that parser's
 * result type.
 */
package com.solberel.missionmanage.detail;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig.Api;
import com.solberel.detail.TaskDetail;
import com.solberel.detail.TaskDetailParser;
import com.solberel.missionmanage.DeleteParser;
import com.solberel.missionmanage.DeleteResponse;
import com.solberel.missionmanage.PauseResponse;
import com.solberel.missionmanage.PauseResponseParser;
import com.solberel.missionmanage.RecoverTaskResponse;
import com.solberel.missionmanage.RecoverTaskResponseParser;

public class TaskDetailApi {

    public Observable<TaskDetail> getTaskDetail(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The id is concatenated as given, with no encoding, so a value such as "a/b" adds an
        // extra path segment.
        builder.url(Api.baseUrl + "/task/detail/"+taskId);
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new TaskDetailParser());
        NetworkRequest networkRequest = builder.build();
        // No scheduler is set here; TaskDetailPresenter applies io and main-thread scheduling to
        // every Observable this class returns.
        return NetworkManager.getInstance().execute(networkRequest);
    }

    public Observable<DeleteResponse> deleteTask(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(Api.baseUrl + "/task/delete");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new DeleteParser());
        // Sent as a request parameter rather than in the path, unlike getTaskDetail.
        builder.addParam("taskId", taskId);
        NetworkRequest networkRequest = builder.build();
        return NetworkManager.getInstance().execute(networkRequest);
    }

    public Observable<PauseResponse> pauseTask(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(Api.baseUrl + "/task/pause");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new PauseResponseParser());
        builder.addParam("taskId", taskId);
        NetworkRequest networkRequest = builder.build();
        return NetworkManager.getInstance().execute(networkRequest);
    }

    public Observable<RecoverTaskResponse> recoverTask(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(Api.baseUrl + "/task/recover");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new RecoverTaskResponseParser());
        builder.addParam("taskId", taskId);
        NetworkRequest networkRequest = builder.build();
        return NetworkManager.getInstance().execute(networkRequest);
    }

    public Observable<StopTaskResponse> stopTask(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(Api.baseUrl + "/task/stop");
        builder.method(NetworkRequest.HttpMethod.POST);
        // The stop parser keeps only code and msg, so callers get no other payload.
        builder.parser(new StopTaskResponseParser());
        builder.addParam("taskId", taskId);
        NetworkRequest networkRequest = builder.build();
        return NetworkManager.getInstance().execute(networkRequest);
    }


}
