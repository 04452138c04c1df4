/*
 * Requests one page of the task lobby with a POST and returns it as an Observable of
 * MissionListBean built by MissionListParser. The page number and size are sent as decimal
 * strings, taskType is always empty, and lobbyType is passed through unchanged.
 */
package com.solberel.recommend;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.list.MissionListBean;
import com.solberel.list.MissionListParser;

import rx.Observable;

public class RecommendListDataManager {

    public Observable<MissionListBean> getLobbyMissionList(String lobbyType, int pageNum, int pageSize) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/lobby")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionListParser())
                .addQuery("taskType", "")
                .addQuery("lobbyType", lobbyType)   // "5" 推荐任务
                .addQuery("pageNum", "" + pageNum)
                .addQuery("pageSize", "" + pageSize)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
