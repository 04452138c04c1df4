/*
 * Builds the three task-order network requests on ApiConfig's base URL. Each is returned as an
 * Observable from NetworkManager, with the parser that turns that endpoint's reply into its result
 * type.
 */
package com.solberel.domission;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.detail.TaskDetail;
import com.solberel.detail.TaskDetailParser;

import org.json.JSONArray;

public class TaskOrderApi {

    public TaskOrderApi() {
    }

    /**
     * 取消任务订单
     *
     * @param orderId 任务订单id
     * @return 加载结果
     */
    public Observable<DoMissionResponse> cancelTaskOrder(String orderId) {
        // Cancellation posts the order id as taskOrderId, and ResultParser keeps only code and msg
        // from the reply.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/task/taskOrder/cancel");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ResultParser());
        builder.addParam("taskOrderId", orderId);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<SubmitResult> submitTasks(JSONArray jsonArray) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/taskOrder/task");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new SubmitResultParser());
        // Submission sends the given JSON array instead of named parameters.
        builder.jsonArray(jsonArray);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<TaskDetail> fetchTaskDetail(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The task id is placed in the path rather than sent as a parameter, and the reply is
        // parsed into a full TaskDetail.
        builder.url(ApiConfig.Api.BASE_URL + "/task/detail/" + taskId);
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new TaskDetailParser());

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
