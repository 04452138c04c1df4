/*
 * Builds the two newcomer-reward requests and returns their Observables from the shared
 * NetworkEngine instance. Each request carries its own parser, so subscribers receive a
 * NewerMissionListBean or a GetRewardResult rather than raw JSON.
 */
package com.solberel.newer;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

/**
 * 新手福利
 */

public class NewerDataManager {

    // 获取新手福利列表
    public Observable<NewerMissionListBean> getNewerMissionList() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/register/award")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new NewerMissionListParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    // 领取继续任务的奖励
    public Observable<GetRewardResult> getReward(String awardId) {
        // The award id travels as a query parameter even though the method is POST.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/register/getRegisterAward")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new GetRewardParser())
                .addQuery("awardId", awardId)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
