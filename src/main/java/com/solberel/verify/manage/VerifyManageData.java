/*
 * Builds the network requests for the verify-management screen, each paired with the parser that
 * turns its response into a bean. Every method returns the Observable from the shared
 * NetworkEngine instance. Request bodies are JSON objects, while single identifiers go as query
 * parameters.
 */
package com.solberel.verify.manage;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.mymission.report.ReportListBean;
import com.solberel.mymission.report.ReportListParser;
import com.solberel.mymission.report.UserReportResult;
import com.solberel.mymission.report.UserReportResultParser;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class VerifyManageData {

    /**
     * 提交任务单申请用户举报请求。
     * @param taskOrderId 任务接订单id
     */
    public Observable<UserReportResult> userReport(String taskOrderId) {

        // taskOrderId travels as a query parameter of the POST, not in a JSON body.
        NetworkRequest request =
                new NetworkRequest.Builder().setUrl("https://api.taskhelper.example/api/v1/task/complaint")
                        .setMethod(NetworkRequest.Method.POST)
                        .setParser(new UserReportResultParser())
                        .addQuery("taskOrderId", taskOrderId)
                        .build();
        Observable<UserReportResult> observable =
                NetworkEngine.getInstance().request(request);
        return observable;
    }

    /**
     * 获取待重审列表
     * @param page 页码
     * @param pageSize 页大小
     * @param taskId 任务码（不传默认查全部）
     */
    public Observable<ReportListBean> getReportMissionList(int page, int pageSize, String taskId) {

        // A put failure is swallowed by the empty catch, so the request is still sent with
        // whatever keys were set before it.
        JSONObject params = new JSONObject();
        try {
            params.put("pageNum", page);
            params.put("pageSize", pageSize);
            // userType is fixed at 1 for every call of this method.
            params.put("userType", 1);
            // On Android, put with a null value stores no key, so a null taskId leaves taskId out;
            // the doc comment says that queries all tasks.
            params.put("taskId", taskId);
        } catch (Exception e) {
        }
        // The request targets the complaint page endpoint and is parsed by ReportListParser, not
        // by the task-order parser.
        NetworkRequest request =
                new NetworkRequest.Builder().setUrl("https://api.taskhelper.example/api/v1/task/complaint/findPage")
                        .setMethod(NetworkRequest.Method.POST)
                        .setParser(new ReportListParser())
                        .setJSONObj(params)
                        .build();
        Observable<ReportListBean> observable =
                NetworkEngine.getInstance().request(request);

        return observable;
    }

    /**
     * 获取待处理任务单信息接口（我的任务列表对应的调用接口）。
     * @param statusArr 任务与订单的状态(不传默认查全部)
     * @param page 页码
     * @param pageSize 页大小
     * @param taskId 任务码（不传默认查全部）
     */
    public Observable<MissionDealingListBean> getMissionDealingList(
            int[] statusArr, String taskId, int page, int pageSize) {

        JSONObject params = new JSONObject();
        try {
            // A null statusArr omits the status key entirely, while an empty array sends
            // "status":[]; for example, REFUSED_ARR gives "status":[3].
            if (statusArr != null) {
                JSONArray statusJsonArr = new JSONArray();
                for (int i = 0; i < statusArr.length; i++) {
                    statusJsonArr.put(statusArr[i]);
                }
                params.put("status", statusJsonArr);
            }
            // The page argument is sent under the key pageNum.
            params.put("pageNum", page);
            params.put("pageSize", pageSize);
            params.put("taskId", taskId);
        } catch (Exception e) {
        }
        NetworkRequest request =
                new NetworkRequest.Builder().setUrl("https://api.taskhelper.example/api/v1/task/taskOrder")
                        .setMethod(NetworkRequest.Method.POST)
                        .setParser(new MissionDealingListParser())
                        .setJSONObj(params)
                        .build();
        Observable<MissionDealingListBean> observable =
                NetworkEngine.getInstance().request(request);

        return observable;
    }

    /**
     * 任务审核结果
     * @param taskOrderId 订单码
     */
    public Observable<VerifyAgreeResult> verifyAgree(String taskOrderId) {

        // orderEnum is always COMPLETE, so this request can only approve an order, never refuse
        // it.
        NetworkRequest request =
                new NetworkRequest.Builder().setUrl("https://api.taskhelper.example/api/v1/task/taskOrder/audit")
                        .setMethod(NetworkRequest.Method.POST)
                        .setParser(new VerifyAgreeResultParser())
                        .addQuery("taskOrderId", taskOrderId)
                        .addQuery("orderEnum", "COMPLETE")
                        .build();
        Observable<VerifyAgreeResult> observable =
                NetworkEngine.getInstance().request(request);

        return observable;
    }

    /**
     * 任务展示数量接口
     * @param taskId 任务码（不传默认查全部）
     */
    public Observable<NumberLabelBean> getNumberLabel(String taskId) {

        // This is the only GET here, so taskId goes in the query string and no JSON body is built.
        NetworkRequest request =
                new NetworkRequest.Builder().setUrl("https://api.taskhelper.example/api/v1/task/getNum")
                        .setMethod(NetworkRequest.Method.GET)
                        .setParser(new NumberLabelParser())
                        .addQuery("taskId", taskId)
                        .build();
        Observable<NumberLabelBean> observable =
                NetworkEngine.getInstance().request(request);

        return observable;
    }
}
