/*
 * Builds GET requests for the order-taking, sharing and publishing rankings. Each request is
 * parsed by a new RankInfoParser into a RankInfoResult and returned as an Observable.
 */
package com.solberel.rank;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class RankDataManager {

    /**
     * 获取接单排行榜信息
     */
    public Observable<RankInfoResult> getAcceptRankInfo() {
        // Each call builds a fresh request with no body, and the three methods differ only in the
        // endpoint. None of them sets schedulers, so subscribers choose the threads.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/ranking/taskOrder")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new RankInfoParser()).build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取分享排行榜信息
     */
    public Observable<RankInfoResult> getShareRankInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/ranking/slave")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new RankInfoParser()).build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取发单排行榜信息
     */
    public Observable<RankInfoResult> getPublishRankInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/ranking/task")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new RankInfoParser()).build();
        return NetworkEngine.getInstance().request(request);
    }
}
