/*
 * Posts the caller's JSON body to the mission-creation endpoint and returns the reply as an
 * Observable. The reply is turned into a MissionPublishResult by MissionPublishResultParser.
 */
package com.solberel.publish.preview;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.publish.MissionPublishResult;
import com.solberel.publish.MissionPublishResultParser;

import org.json.JSONObject;

import rx.Observable;

public class PublishPreviewDataManager {

    /**
     * 任务创建
     *
     * @param obj 发布任务所需参数
     * @return 发布任务接口返回数据
     */
    public Observable<MissionPublishResult> publishMission(JSONObject obj) {
        // A new request is built on every call, and no schedulers are set here, so the caller
        // chooses which threads run and observe it.
        NetworkRequest request = new NetworkRequest.Builder()
                .setJSONObj(obj).setUrl("https://api.taskhub.example/api/v1/task/create")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionPublishResultParser()).build();
        return NetworkEngine.getInstance().request(request);
    }
}
