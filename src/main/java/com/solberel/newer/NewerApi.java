/*
 * Builds the two newcomer requests for the network library: a GET for the task list and a POST
 * that claims one award by id. Each request carries its own parser, and NetworkManager's execute
 * returns an Observable of the parsed response that the presenter subscribes to.
 */
package com.solberel.newer;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

import rx.Observable;

public class NewerApi {

    public Observable<NewerTaskResponse> fetchTasks() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.API_BASE_URL + "/register/award");
        builder.method(NetworkRequest.HttpMethod.GET);

        builder.parser(new NewerTaskParser());

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<AwardResultResponse> receiveAward(String awardId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.API_BASE_URL + "/register/getRegisterAward");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new AwardResultParser());

        // awardId is the only parameter sent; it comes from a task row filled by NewerTaskParser.
        builder.addParam("awardId", awardId);

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
