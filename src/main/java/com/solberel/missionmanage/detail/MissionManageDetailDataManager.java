/*
 * Builds one network request per mission operation and returns the Observable that the shared
 * network engine produces for it, leaving threading and result checks to the presenter. The detail
 * query is a GET with the mission id appended to the path. Pause, resume, delete and stop are
 * POSTs that carry the id as the taskId query parameter. Each request carries its own parser,
 * which turns the response body into the typed result that the Observable emits.
 */
package com.solberel.missionmanage.detail;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.detail.MissionDetailBean;
import com.solberel.detail.MissionDetailParser;
import com.solberel.missionmanage.MissionDeleteResult;
import com.solberel.missionmanage.MissionDeleteResultParser;
import com.solberel.missionmanage.MissionPauseResult;
import com.solberel.missionmanage.MissionPauseResultParser;
import com.solberel.missionmanage.MissionResumeResult;
import com.solberel.missionmanage.MissionResumeResultParser;

import rx.Observable;

/**
 * 任务详情管理类
 */

public class MissionManageDetailDataManager {
    /**
     * A null missionId would be concatenated into the path as the text "null".
     */
    public Observable<MissionDetailBean> getMissionDetail(String missionId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/detail/" + missionId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MissionDetailParser())
                .build();

        // The engine is fetched as a singleton on every call, so all operations go through the
        // same instance.
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<MissionPauseResult> missionPause(String missionId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/pause")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionPauseResultParser())
                .addQuery("taskId", missionId)
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    public Observable<MissionResumeResult> missionResume(String missionId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/recover")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionResumeResultParser())
                .addQuery("taskId", missionId)
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    public Observable<MissionDeleteResult> missionDelete(String missionId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/delete")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionDeleteResultParser())
                .addQuery("taskId", missionId)
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Unlike the other operations, stop uses the parser from this package. That parser yields null
     * for an empty body and otherwise reads only code and msg.
     */
    public Observable<MissionStopResult> missionStop(String missionId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/stop")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissoinStopParser())
                .addQuery("taskId", missionId)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
