/*
 * Builds network requests for the mission screens and returns the Observable that NetworkManager's
 * shared instance gives for each. Every method sets a URL under ApiConfig.Api.baseUrl, an HTTP
 * method, a parser that turns the reply body into the result type, and any form parameters.
 * Numeric arguments are sent as text by joining them with an empty string.
 */
package com.solberel.missionmanage;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.MemberInfoParser;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.TaskInfoParser;
import rx.Observable;

public class MissionRequestFactory {

    // 获取用户资金账户
    public Observable<TaskInfo> fetchFundAccount() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Uses POST with no parameters; the reply is parsed by TaskInfoParser.
        builder.url(ApiConfig.Api.baseUrl + "/fund");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    // 获取成员信息
    public Observable<MemberInfo> fetchMembers() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Unlike the other requests here, the member list uses GET.
        builder.url(ApiConfig.Api.baseUrl + "/members");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new MemberInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    // 自动刷新
    public Observable<ResumeResponse> autoRefreshTask(String taskId,
                                                      int refreshPeriod,
                                                      int refreshCount,
                                                      int refreshPrice) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Sends the arguments under different names: refreshPeriod as interval, refreshCount as
        // totalNum, and refreshPrice as paymentNum. Example: refreshPeriod 30 is sent as "30".
        builder.url(ApiConfig.Api.baseUrl + "/task/autoRefresh");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ResumeResponseParser());
        builder.addParam("taskId", taskId);
        builder.addParam("interval", refreshPeriod + "");
        builder.addParam("totalNum", refreshCount + "");
        builder.addParam("paymentNum", refreshPrice + "");
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    // 刷新任务
    public Observable<SingleRefreshResponse> refreshTask(String thaskId, int isTop) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/refresh");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new SingleRefreshResponseParser());
        // The thaskId argument is sent as taskId, and isTop is sent as refreshType in text form,
        // so 1 becomes "1".
        builder.addParam("taskId", thaskId);
        builder.addParam("refreshType", isTop + "");
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

}
