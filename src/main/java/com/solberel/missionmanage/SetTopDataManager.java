/*
 * Builds the two requests behind setting a task on top: a POST for the user's fund info and a POST
 * that creates the set-top. Each is returned as an Observable from NetworkEngine for
 * SetTopPresenter to schedule.
 */
package com.solberel.missionmanage;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserFundInfoParser;

import rx.Observable;

public class SetTopDataManager {
    public Observable<UserFundInfo> getFundInfo() {
        // Sends no parameters; SetTopDialog also calls this same fund endpoint directly.
        NetworkRequest request = new NetworkRequest.Builder().setUrl("https://api.example/api/v1/fund")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UserFundInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    public Observable<MissionSetTopResult> missionSetTop(String taskId, int totalNum, int paymentNum) {
        // The counts go out as decimal strings, so totalNum 3 is sent as "3".
        NetworkRequest request = new NetworkRequest.Builder().setUrl("https://api.example/api/v1/taskTop/create")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionSetTopResultParser())
                .addQuery("taskId", taskId)
                .addQuery("totalNum", "" + totalNum)
                .addQuery("paymentNum", "" + paymentNum)
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
