/*
 * Builds the network requests behind mission management: the remaining refresh count, user and
 * fund info, the paged mission list, and the pause, resume, delete and stop actions. Each method
 * only assembles a NetworkRequest with its URL, HTTP method, parameters and parser, then passes it
 * to the NetworkEngine singleton and returns the resulting Observable. Threading and subscription
 * are left to the caller. The per-task actions send the task id as a query parameter, while the
 * list request sends a JSON body.
 */
package com.solberel.missionmanage;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserFundInfoParser;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;
import com.solberel.missionmanage.detail.MissionStopResult;
import com.solberel.missionmanage.detail.MissoinStopParser;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;

public class MissionManageDataManage {

    /**
     * GET with taskId in the query string; the reply is parsed by RefreshRemaingParser.
     */
    public Observable<RefreshRemaingBean> getRefreshRemaingNum(String taskId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/refresh/taskRemain")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new RefreshRemaingParser())
                .addQuery("taskId", taskId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * GET with no parameters; UserInfoParser turns the reply into a UserInfoBean.
     */
    public Observable<UserInfoBean> getUserInfo(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * POST with no body, parsed by UserFundInfoParser into the user's fund account.
     */
    public Observable<UserFundInfo> getFundInfo(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/fund")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UserFundInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Posts a body such as {"taskStatus":[1,2],"pageNum":3,"pageSize":10}. The page size is fixed
     * at 10, and a null taskStatus leaves that key out of the body entirely.
     */
    public Observable<MissionManageListBean> getMyMissionList(int pageNum, int[] taskStatus){
        JSONObject jsonObject = new JSONObject();
        // All puts use literal keys with int or array values, so the catch is not expected to run.
        // If it did, the request would go out with whatever keys were already set.
        try{
            if (taskStatus != null) {
                JSONArray jsonArray = new JSONArray();
                // Copies the statuses into the array in their given order.
                for (int j = 0; j < taskStatus.length; j++) {
                    jsonArray.put(taskStatus[j]);
                }
                jsonObject.put("taskStatus", jsonArray);
            }
            jsonObject.put("pageNum", pageNum);
            jsonObject.put("pageSize", 10);
        }catch (Exception ex){}

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/findAll")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionManageListParser())
                .setJSONObj(jsonObject)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * POST with taskId as a query parameter; MissionPauseResultParser reads the reply.
     */
    public Observable<MissionPauseResult> missionPause(String taskId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/pause")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionPauseResultParser())
                .addQuery("taskId", taskId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Same shape as pause, sent to the recover path and parsed into a MissionResumeResult.
     */
    public Observable<MissionResumeResult> missionResume(String taskId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/recover")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionResumeResultParser())
                .addQuery("taskId", taskId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Same shape again; MissionDeleteResultParser reduces the reply to code and msg.
     */
    public Observable<MissionDeleteResult> missionDelete(String taskId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/delete")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionDeleteResultParser())
                .addQuery("taskId", taskId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Parsed by MissoinStopParser from the detail package into a MissionStopResult.
     */
    public Observable<MissionStopResult> missionStop(String taskId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/stop")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissoinStopParser())
                .addQuery("taskId", taskId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
