/*
 * Builds the HTTP requests the recheck screen needs and hands each one to the shared
 * NetworkEngine. The engine returns an Observable typed by the parser attached to the request. Two
 * methods fetch task detail by id, one fetches the steps already done for a task order, and one
 * posts the edited steps. No state is kept between calls.
 */
package com.solberel.recheck;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.detail.MissionDetailBean;
import com.solberel.detail.MissionDetailParser;

import org.json.JSONArray;

import rx.Observable;

public class RecheckFillInDataManager {
    public RecheckFillInDataManager() {}

    /**
     * taskId is appended to the path as given, so it must already be fit for use in a URL.
     */
    public Observable<MissionDetailBean> getMissionDetail(String taskId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/detail/" + taskId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MissionDetailParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取任务详情，附带任务订单号
     */
    public Observable<MissionDetailBean> getMissionDetail(String taskId, String taskOrderId) {
        // Uses the same endpoint and parser as the one-argument version, with taskOrderId added as
        // a query parameter.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/detail/" + taskId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MissionDetailParser())
                .addQuery("taskOrderId", taskOrderId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Uses POST, but taskOrderId travels as a query parameter; the response's data array becomes
     * the bean's step list.
     */
    public Observable<DoMissionStepsBean> getDoMissionSteps(String taskOrderId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/taskOrder/detail")
                .setMethod(NetworkRequest.Method.POST)
                .addQuery("taskOrderId", taskOrderId)
                .setParser(new DoMissionStepsParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * The body is the JSON array of step objects built by the presenter, and each object already
     * carries its taskOrderId.
     */
    public Observable<RecheckCommitResult> commitRecheck(String taskOrderId,JSONArray jsonArray) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/taskOrder/task/reSubmit")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new RecheckCommitResultParser())
                .setJSONArr(jsonArray)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
