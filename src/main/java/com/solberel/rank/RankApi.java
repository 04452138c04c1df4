/*
 * Builds network requests for the ranking screens and returns their results as RxJava Observables
 * from NetworkManager. The ranking calls are GET requests to paths under /ranking on the
 * configured base URL, each parsed by RankResponseParser into a RankResult. The follow call is a
 * POST to /shop/follow whose reply goes through ResultParser into a BaseBean. Every method builds
 * a new request and parser per call, so there is no shared state between calls.
 */
package com.solberel.rank;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.BaseBean;
import com.solberel.detail.ResultParser;

public class RankApi {

    /**
     * 拉接单排行榜
     */
    public Observable<RankResult> fetchOrderRanking() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The path is appended to ApiConfig.Api.baseUrl, so the base must not end with a slash or
        // the URL gets a double slash.
        builder.url(ApiConfig.Api.baseUrl + "/ranking/taskOrder");
        builder.method(NetworkRequest.HttpMethod.GET);
        // A new parser is made per request.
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

    /**
     * The daily arena: today's (today 1) or yesterday's (0) orders done.
     */
    public Observable<RankResult> fetchDailyRanking(int today) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The flag is put straight into the query string, for example today=1 for the current day
        // and today=0 for the previous one.
        builder.url(ApiConfig.Api.baseUrl + "/ranking/daily?today=" + today);
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new RankResponseParser());
        // Builds and executes in one step; the request is otherwise the same as the other ranking
        // calls.
        return NetworkManager.getInstance().execute(builder.build());
    }

    /**
     * The all-time ranking by earnings.
     */
    public Observable<RankResult> fetchHistoryRanking() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/ranking/history");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new RankResponseParser());
        return NetworkManager.getInstance().execute(builder.build());
    }

    /**
     * Follows (opStatus 1) or unfollows (0) a ranked user.
     */
    public Observable<BaseBean> follow(String userId, int opStatus) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/shop/follow");
        // The only POST here, and the only call that sends form parameters instead of a query
        // string.
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ResultParser());
        builder.addParam("shopperId", userId);
        // The status int is sent as its decimal string, "1" or "0".
        builder.addParam("opStatus", String.valueOf(opStatus));
        return NetworkManager.getInstance().execute(builder.build());
    }
}
