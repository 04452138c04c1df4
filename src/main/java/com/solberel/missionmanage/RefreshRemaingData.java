/*
 * Builds the two refresh requests for one task, a GET for the remaining count and a POST to
 * cancel, each tied to its parser and handed to the shared NetworkEngine.
 */
package com.solberel.missionmanage;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class RefreshRemaingData {
    public Observable<RefreshRemaingBean> getRefreshRemaingNum(String taskId) {
        NetworkRequest request = new NetworkRequest.Builder().setUrl("https://api.example/api/v1/task/refresh/taskRemain")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new RefreshRemaingParser())
                .addQuery("taskId", taskId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<RefreshCancleBean> cancleRefresh(String taskId) {
        // The cancel is a POST, yet taskId still goes in the query string rather than a body.
        NetworkRequest request = new NetworkRequest.Builder().setUrl("https://api.example/api/v1/task/refresh/cancel")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new RefreshCancleParser())
                .addQuery("taskId", taskId)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
