/*
 * Builds the network requests for the do-mission screen and hands each to the shared
 * NetworkEngine, returning its Observable without any scheduling. Each method pairs a fixed
 * endpoint and HTTP method with the parser that turns the reply into a result bean.
 * DoMissionPresenter is the caller: it applies the io and main-thread schedulers and subscribes.
 */
package com.solberel.domission;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.detail.MissionDetailBean;
import com.solberel.detail.MissionDetailParser;

import org.json.JSONArray;

import rx.Observable;

public class DoMissionDataManager {

    public DoMissionDataManager() {

    }

    /**
     * Posts the already-built step array as the JSON body, with no query parameters; the presenter
     * assembles one object per submitted step, and the array may be empty.
     */
    public Observable<DoMissionResult> doMission(JSONArray jsonArr){
        NetworkRequest request = new NetworkRequest.Builder()
                                        .setUrl("https://api.helper-app.example/api/v1/taskOrder/task")
                                        .setMethod(NetworkRequest.Method.POST)
                                        .setParser(new DoMissionResultParser())
                                        .setJSONArr(jsonArr)
                                        .build();
        return NetworkEngine.getInstance().request(request);

    }

    /**
     * The mission id is appended to the path as given, without encoding, so missionId "42"
     * requests ".../api/v1/task/detail/42".
     */
    public Observable<MissionDetailBean> getMissionDetail(String missionId){
        StringBuffer path = new StringBuffer();
        path.append("https://api.helper-app.example");
        path.append("/api/v1/task/detail/");
        path.append(missionId);
        NetworkRequest request = new NetworkRequest.Builder()
                                        .setUrl(path.toString())
                                        .setMethod(NetworkRequest.Method.GET)
                                        .setParser(new MissionDetailParser())
                                        .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Same GET and parser as the one-argument overload, but taskOrderId is sent as a query
     * parameter rather than in the path.
     */
    public Observable<MissionDetailBean> getMissionDetail(String missionId, String taskOrderId){
        StringBuffer path = new StringBuffer();
        path.append("https://api.helper-app.example");
        path.append("/api/v1/task/detail/");
        path.append(missionId);
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(path.toString())
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MissionDetailParser())
                .addQuery("taskOrderId", taskOrderId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Unlike doMission, this POST has no body: the task order is identified only through the
     * taskOrderId query parameter.
     */
    public Observable<CancleDoMissionResult> cancleDoMission(String taskOrderId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.helper-app.example/api/v1/task/taskOrder/cancel")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CancleDoMissionResultParser())
                .addQuery("taskOrderId", taskOrderId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
