/*
 * Builds the two network requests of the advanced-mission screen, the item list and the reward
 * claim, and hands each to the shared NetworkEngine. It returns the engine's Observable, which
 * AdvancedMissionPresenter schedules and subscribes to.
 */
package com.solberel.advancedmission;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class AdvancedMissionData {

    public Observable<AdvancedMissionListBean> getAdvancedMissionList() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.sample-host.example/api/v1/taskMore")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new AdvancedMissionListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Sends both arguments as query parameters. The price is turned into text by string
     * concatenation, so 50 goes out as "50".
     */
    public Observable<AdvancedMissoinRewardResult> getAdvancedMissionReward(String taskMoreId, int price) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.sample-host.example/api/v1/taskMore/receive")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new AdvancedMissoinRewardParser())
                .addQuery("moreId", taskMoreId)
                .addQuery("price", price + "")
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
