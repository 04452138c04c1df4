/*
 * Builds the two advanced-mission HTTP requests against ApiConfig's base URL and hands them to the
 * shared NetworkManager. Each method returns an Observable that emits the parsed response object.
 */
package com.solberel.advancedmission;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

public class MissionApi {

    // 请求任务列表
    public Observable<MissionListResponse> loadMissions() {
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        requestBuilder.url(ApiConfig.Api.baseUrl + "/taskMore");
        requestBuilder.method(NetworkRequest.HttpMethod.GET);
        // MissionListParser turns the response body into a MissionListResponse.
        requestBuilder.parser(new MissionListParser());

        NetworkRequest request = requestBuilder.build();

        return NetworkManager.getInstance().execute(request);
    }

    // 发起领取
    public Observable<ReceiveResult> receiveMission(String missionId, int price) {
        NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
        requestBuilder.url(ApiConfig.Api.baseUrl + "/taskMore/receive");
        requestBuilder.method(NetworkRequest.HttpMethod.POST);
        requestBuilder.parser(new ReceiveResultParser());
        // The mission id is sent as moreId, the same key the list parser reads it from. The price
        // is sent as its decimal text, so 5 becomes "5".
        requestBuilder.addParam("moreId", missionId);
        requestBuilder.addParam("price", "" + price);

        NetworkRequest request = requestBuilder.build();

        return NetworkManager.getInstance().execute(request);
    }
}
