/*
 * Builds two POST requests under ApiConfig.Api.baseUrl and returns the Observable from
 * NetworkManager's shared instance. One reads the fund account through TaskInfoParser. The other
 * creates a top task, with its reply parsed by MissionResultParser into a BatchTaskResponse.
 */
package com.solberel.missionmanage;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.TaskInfoParser;
import rx.Observable;

public class TopTaskRepository {

    // 获取用户资金账户
    public Observable<TaskInfo> fetchFundAccount() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/fund");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<BatchTaskResponse> createTopTask(String taskId, int deposit, int topCount) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/taskTop/create");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new MissionResultParser());
        builder.addParam("taskId", taskId);
        // deposit is sent as "totalNum" and topCount as "paymentNum", each turned into text by ""
        // + value. Example: deposit 50 is sent as "50".
        builder.addParam("totalNum", "" + deposit);
        builder.addParam("paymentNum", "" + topCount);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
