/*
 * Builds the two network requests the modify screen needs: fetching a mission's current detail and
 * sending the edited mission. Each method hands a NetworkRequest to the NetworkEngine singleton
 * and returns its Observable without choosing schedulers, so callers pick the threads.
 */
package com.solberel.missionmanage.modify;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.detail.MissionDetailBean;
import com.solberel.detail.MissionDetailParser;

import org.json.JSONObject;

import rx.Observable;

public class MissionModifyDataManager {

    private Context mContext;

    public MissionModifyDataManager(Context context) {
        mContext = context;
    }

    /**
     * GETs the detail by appending taskId to the path; MissionDetailParser turns the response body
     * into the bean.
     */
    public Observable<MissionDetailBean> getMissionDetail(String taskId) {
        String url =
                "https://api.mission-app.example/api/v1/task/detail/" +
                                taskId;

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MissionDetailParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Sends params as a JSON body with PUT; the reply becomes code, msg and taskStatus through
     * ModifyPublishedMissionResultParser.
     */
    public Observable<ModifyPublishedMissionResult> modifyMission(JSONObject params) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setJSONObj(params)
                .setUrl("https://api.mission-app.example/api/v1/task/create")
                .setMethod(NetworkRequest.Method.PUT)
                .setParser(new ModifyPublishedMissionResultParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

}
