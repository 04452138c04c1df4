/*
 * Issues the fund-account and add-quantity calls that MissionManagePresenter uses. Each call is
 * built as a NetworkRequest and run through the shared NetworkManager, which returns an Observable
 * for the caller to subscribe to.
 */
package com.solberel.missionmanage;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.TaskInfoParser;
import com.solberel.common.member.TaskInfo;


public class MissionFundApi {

    public Observable<TaskInfo> getFundAccount() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/fund");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
    /**
     * Uses PUT with taskId and addNum as parameters. addNum is turned into text with + "", so 5 is
     * sent as "5", and any int, including 0, is sent as given.
     */
    public Observable<AddNumResponse> addTaskNum(String taskId, int addNum) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/addNum");
        builder.method(NetworkRequest.HttpMethod.PUT);
        builder.parser(new AddNumParser());
        builder.addParam("taskId", taskId);
        builder.addParam("addNum", addNum + "");
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
