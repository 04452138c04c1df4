/*
 * Builds the HTTP POST requests for the mission screens and returns each reply as an rx
 * Observable. Every method sets a URL, a parser that turns the reply body into a result bean, and
 * either a query parameter or a JSON body. It then hands the request to the NetworkEngine
 * singleton, whose Observable the caller subscribes to. The class keeps no state, so its methods
 * may be called in any order.
 */
package com.solberel.mymission;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.domission.CancleDoMissionResult;
import com.solberel.domission.CancleDoMissionResultParser;
import com.solberel.mymission.report.ReportListBean;
import com.solberel.mymission.report.ReportListParser;
import com.solberel.mymission.report.UserReportResult;
import com.solberel.mymission.report.UserReportResultParser;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class MyMissionDataManager {

    /**
     * 用户投诉
     * @param taskOrderId
     * @return
     */
    public Observable<UserReportResult> userReport(String taskOrderId) {
        // The order id travels as a query parameter, not in a JSON body.
        String url = "https://api.mission-app.example/api/v1/task/complaint";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UserReportResultParser())
                .addQuery("taskOrderId",taskOrderId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 我的任务列表
     * @param pageNum
     * @param pageSize
     * @return
     */
    public Observable<MyMissionListBean> getMissionList(int [] status, int pageNum, int pageSize) {
        String url = "https://api.mission-app.example/api/v1/taskOrder/findAll";
        JSONObject obj = new JSONObject();
        try{

            // A null status array leaves the key out entirely. An empty array sends "status":[],
            // and {1, 3} sends "status":[1,3].
            if(status!=null){
                JSONArray mJSONArray = new JSONArray();
                for(int i=0;i<status.length;i++){
                    mJSONArray.put(status[i]);
                }
                obj.put("status",mJSONArray);
            }

            // Paging values go into the body as given, with no range check here.
            obj.put("pageNum", pageNum);
            obj.put("pageSize", pageSize);
        }catch (Exception ex) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MyMissionListParser())
                .setJSONObj(obj)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 接单
     * @param taskOrderId
     * @return
     */
    public Observable<AcceptMissionResult> acceptMision(String taskOrderId) {
        String url = "https://api.mission-app.example/api/v1/taskOrder/accept";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new AcceptMissionResultParser())
                .addQuery("taskId", taskOrderId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 投诉我的任务列表
     * @param pageNum
     * @param pageSize
     * @return
     */
    public Observable<ReportListBean> getReportMissionList(int pageNum, int pageSize) {
        String url = "https://api.mission-app.example/api/v1/task/complaint/findPage";
        JSONObject obj = new JSONObject();
        try{
            obj.put("pageNum", pageNum);
            obj.put("pageSize", pageSize);
            // userType is always sent as 0, so callers cannot choose another user type through
            // this method.
            obj.put("userType", 0);

        }catch (Exception ex) {

        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new ReportListParser())
                .setJSONObj(obj)
                .build();
        return NetworkEngine.getInstance().request(request);
    }


    /**
     * Sends a cancel request for one task order and parses the reply with
     * CancleDoMissionResultParser, the same result type the view's cancel callback accepts.
     */
    public Observable<CancleDoMissionResult> cancleDoMission(String taskOrderId) {
        String url = "https://api.mission-app.example/api/v1/task/taskOrder/cancel";
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.setMethod(NetworkRequest.Method.POST)
                .setUrl(url)
                .setParser(new CancleDoMissionResultParser())
                .addQuery("taskOrderId",taskOrderId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     *删除任务订单
     * @return
     */
    public Observable<DeleteMissionResult> deleteMission(String taskOrderId) {
        // Passes the order id as a query parameter, and DeleteMissionResultParser keeps only code
        // and msg from the reply.
        String url = "https://api.mission-app.example/api/v1/task/delete";
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        NetworkRequest request = builder.setMethod(NetworkRequest.Method.POST)
                .setUrl(url)
                .setParser(new DeleteMissionResultParser())
                .addQuery("taskOrderId",taskOrderId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
