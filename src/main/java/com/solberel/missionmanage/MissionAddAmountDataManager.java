/*
 * Builds the network requests for raising a task's quantity and for fetching the user's fund
 * account. Each one is handed to the NetworkEngine singleton and returned as an Observable. The
 * caller chooses the schedulers and subscribes.
 */
package com.solberel.missionmanage;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserFundInfoParser;

import rx.Observable;

public class MissionAddAmountDataManager {

    /**
     * PUT with both values as query parameters, the int turned into text, so addNum 5 is sent as
     * addNum=5. The parser reduces the reply to code and msg.
     */
    public Observable<MissionAddAmountResult> missionAddNum(String taskId, int addNum){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/addNum")
                .setMethod(NetworkRequest.Method.PUT)
                .setParser(new MissionAddAmountResultParser())
                .addQuery("taskId", taskId)
                .addQuery("addNum", addNum + "")
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * POST with no body; the reply is parsed by UserFundInfoParser.
     */
    public Observable<UserFundInfo> getFundInfo(){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/fund")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UserFundInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
