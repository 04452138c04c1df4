/*
 * Builds one NetworkRequest for each server call, hands it to the shared NetworkManager and
 * returns the Observable that execute gives back, so callers choose threads and subscribe. Each
 * method fixes a path under ApiConfig.Api.baseUrl, an HTTP method and a parser that turns the
 * reply text into a typed response. Task actions pass the task id as a request parameter, while
 * the list query sends a JSON body. No state is kept between calls.
 */
package com.solberel.missionmanage;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.TaskInfoParser;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;
import com.solberel.missionmanage.detail.StopTaskResponse;
import com.solberel.missionmanage.detail.StopTaskResponseParser;


import org.json.JSONArray;
import org.json.JSONObject;

public class MissionApi {

    /**
     * Posts to /fund with no parameters. TaskInfoParser shapes the reply into a TaskInfo.
     */
    public Observable<TaskInfo> getFundAccount() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/fund");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Uses GET with no parameters, and UserInfoParser builds the UserInfo result.
     */
    public Observable<UserInfo> getUserInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/user/info");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new UserInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
    
    /**
     * Sends a JSON body with the keys taskStatus, pageNum and pageSize, for example taskStatus
     * [2,3], pageNum 1 and pageSize 10. The page size is fixed at 10, so callers page by changing
     * pageNum.
     */
    public Observable<MissionListResponse> findTasks(int pageNum, int[] taskStatus) {
        JSONObject request = new JSONObject();
        try {
            // A null taskStatus leaves the key out of the body entirely. An empty array still
            // sends taskStatus as [].
            if (taskStatus != null) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < taskStatus.length; i++) {
                    jsonArray.put(taskStatus[i]);
                }
                request.put("taskStatus", jsonArray);
            }
            request.put("pageNum", pageNum);
            request.put("pageSize", 10);
        } catch (Exception e) {}

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/findAll");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskListParser());
        builder.jsonBody(request);
        NetworkRequest request2 = builder.build();
        return NetworkManager.getInstance().execute(request2);
    }
    
    /**
     * Posts the task id as a parameter to /task/delete. DeleteParser keeps only code and msg from
     * the reply.
     */
    public Observable<DeleteResponse> deleteTask(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/delete");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new DeleteParser());
        builder.addParam("taskId", taskId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Posts the task id to /task/pause, and PauseResponseParser shapes the reply.
     */
    public Observable<PauseResponse> pauseTask(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/pause");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new PauseResponseParser());
        builder.addParam("taskId", taskId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
    
    /**
     * Posts the task id to /task/recover, and RecoverTaskResponseParser shapes the reply.
     */
    public Observable<RecoverTaskResponse> recoverTask(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/recover");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new RecoverTaskResponseParser());
        builder.addParam("taskId", taskId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Posts the task id to /task/stop, and StopTaskResponseParser shapes the reply.
     */
    public Observable<StopTaskResponse> stopTask(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/stop");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new StopTaskResponseParser());
        builder.addParam("taskId", taskId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Sends a GET to the same path that RefreshApi.getRemainTask uses. TaskRemainParser copies the
     * reply's integer data field into remainCount.
     */
    public Observable<TaskRemainResponse> getTaskRemain(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/refresh/taskRemain");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new TaskRemainParser());
        builder.addParam("taskId", taskId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
