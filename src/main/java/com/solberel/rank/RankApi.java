package com.solberel.rank;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

/**
 * All four endpoints are GET requests built from ApiConfig.Api.baseUrl plus a fixed path, with no
 * parameters. Each response is turned into a RankResult by RankResponseParser, so all four
 * rankings share one response shape.
 */
public class RankApi {

    /**
     * 拉接单排行榜
     */
    public Observable<RankResult> fetchOrderRanking() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/ranking/taskOrder");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new RankResponseParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 拉游戏排行榜
     */
    public Observable<RankResult> fetchGameRanking() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/ranking/game");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new RankResponseParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 拉任务排行榜
     */
    public Observable<RankResult> fetchTaskRanking() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/ranking/task");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new RankResponseParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 拉收徒排行榜
     */
    public Observable<RankResult> fetchSlaveRanking() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/ranking/slave");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new RankResponseParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
