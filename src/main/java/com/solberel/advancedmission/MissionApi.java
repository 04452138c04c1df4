package com.solberel.advancedmission;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkClient;
import com.quarinia.dm.networklib.request.Request;
import com.solberel.common.AppConfig;

public class MissionApi {

    // 请求任务列表
    public Observable<MissionListResponse> loadMissions() {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.Server.baseUrl + "/taskMore");
        requestBuilder.method(Request.Method.GET);
        requestBuilder.parser(new MissionListParser());

        Request request = requestBuilder.build();

        return NetworkClient.getInstance().execute(request);
    }

    // 发起领取
    public Observable<ReceiveResult> receiveMission(String missionId, int price) {
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(AppConfig.Server.baseUrl + "/taskMore/receive");
        requestBuilder.method(Request.Method.POST);
        requestBuilder.parser(new ReceiveResultParser());
        requestBuilder.addParam("moreId", missionId);
        requestBuilder.addParam("price", "" + price);

        Request request = requestBuilder.build();

        return NetworkClient.getInstance().execute(request);
    }
}
