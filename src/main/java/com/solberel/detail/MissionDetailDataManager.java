/*
 * Builds NetworkRequests for the mission detail endpoints and hands each one to the NetworkEngine
 * singleton, returning its RxJava Observable. Each method pairs one endpoint with the parser that
 * turns the response body into its result type: MissionDetailParser for detail,
 * AcceptMissionResultParser for accept, and the two cancel parsers for pause and order cancel. Ids
 * reach the server either appended to the URL path or added through addQuery.
 */
package com.solberel.detail;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.domission.CancleDoMissionResult;
import com.solberel.domission.CancleDoMissionResultParser;

import rx.Observable;

public class MissionDetailDataManager {
    /**
     * taskId is concatenated into the path as given, so "42" requests .../task/detail/42; nothing
     * here encodes it or checks it for null.
     */
    public Observable<MissionDetailBean> getMissionDetail(String taskId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.mission-app.example/api/v1/task/detail/" + taskId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MissionDetailParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Same endpoint and parser as the one-argument form, with taskOrderId added as a query
     * parameter.
     */
    public Observable<MissionDetailBean> getMissionDetail(String taskId, String taskOrderId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.mission-app.example/api/v1/task/detail/" + taskId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MissionDetailParser())
                .addQuery("taskOrderId", taskOrderId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * POST whose only parameter, taskId, is passed through addQuery; the response is reduced to
     * code and msg.
     */
    public Observable<AcceptMissionResult> acceptMission(String taskId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.mission-app.example/api/v1/taskOrder/accept")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new AcceptMissionResultParser())
                .addQuery("taskId", taskId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Calls the task/pause endpoint and keeps only code and msg from the response.
     */
    public Observable<CancleMissionResult> cancleMission(String taskId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.mission-app.example/api/v1/task/pause")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CancleMissionResultParser())
                .addQuery("taskId", taskId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Cancels by order id, not task id, and uses the parser from com.solberel.domission.
     */
    public Observable<CancleDoMissionResult> cancleDoMission(String taskOrderId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.mission-app.example/api/v1/task/taskOrder/cancel")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CancleDoMissionResultParser())
                .addQuery("taskOrderId", taskOrderId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
