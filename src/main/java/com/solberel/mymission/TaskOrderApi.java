/*
 * Builds the task-order network requests and hands them to NetworkManager, which returns an rx
 * Observable of the parsed result. Each method sets a URL under ApiConfig's base URL, POST, and a
 * parser for its response type. The paging calls send a JSON body, while cancel and accept send a
 * single named parameter.
 */
package com.solberel.mymission;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.domission.DoMissionResponse;
import com.solberel.domission.ResultParser;
import com.solberel.mymission.report.ComplaintInfo;
import com.solberel.mymission.report.ReportResponseParser;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class TaskOrderApi {

    /**
     * 分页获取接单列表
     * 可以按照status分页获取不同的订单列表
     *
     * @param filterStatusList 订单状态，可多个，为空则查询所有状态
     */
    public Observable<TaskOrderListResponse> findAllTaskOrders(int[] filterStatusList, int pageNum, int pageSize) {
        // put with int values and a JSONArray does not fail here, so the empty catch leaves the
        // body with whatever keys were added.
        JSONObject jsonParam = new JSONObject();
        try {
            // A null filter leaves the "status" key out entirely; an empty array is sent as
            // "status": [].
            if (null != filterStatusList) {
                JSONArray statusArray = new JSONArray();
                for (int index = 0; index < filterStatusList.length; index++) {
                    statusArray.put(filterStatusList[index]);
                }
                jsonParam.put("status", statusArray);
            }
            jsonParam.put("pageNum", pageNum);
            jsonParam.put("pageSize", pageSize);
        } catch (Exception e) {

        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/taskOrder/findAll");
        builder.method(NetworkRequest.HttpMethod.POST);
        // TaskOrderListParser turns the reply into a TaskOrderListResponse whose items feed
        // TaskOrderAdapter.
        builder.parser(new TaskOrderListParser());
        builder.jsonBody(jsonParam);

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取申诉列表
     */
    public Observable<ComplaintInfo> findComplaints(int pageNum, int pageSize) {
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("pageNum", pageNum);
            jsonParam.put("pageSize", pageSize);
            // userType and status are fixed at 0 for every complaint page request; only the paging
            // values vary.
            jsonParam.put("userType", 0);
            jsonParam.put("status", 0);
        } catch (Exception e) {

        }

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/complaint/findPage");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ReportResponseParser());
        builder.jsonBody(jsonParam);

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 撤销任务订单
     */
    public Observable<DoMissionResponse> cancelTaskOrder(String taskOrderId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/taskOrder/cancel");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ResultParser());

        // The id goes in as a named request parameter through addParam rather than in a JSON body.
        builder.addParam("taskOrderId", taskOrderId);

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 接取任务
     */
    public Observable<MissionResponse> acceptTaskOrder(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/taskOrder/accept");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new MissionResponseParser());

        // Accepting sends the task id, not a task-order id, and its reply is read by
        // MissionResponseParser.
        builder.addParam("taskId", taskId);

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
