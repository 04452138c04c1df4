/*
 * Builds the three daily-challenge requests (listing, accepting and claiming a reward) and returns
 * the NetworkEngine Observable for each, leaving threading to ChallengePresenter. Each request is
 * a POST bound to its own parser, and the class keeps no state.
 */
package com.solberel.challenge;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class ChallengeDataManager {

    /**
     * 获取挑战列表
     */
    public Observable<ChallengeListResult> getChallengeList() {
        // The list call sends no parameters; game and task challenges come back in one response
        // that ChallengeListParser splits.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/DailyChallenge/findAll")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new ChallengeListParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 接受挑战
     */
    public Observable<GetChallengeResult> acceptChallenge(String dailyId) {
        // Accept and award use the same dailyId query key; their parsers read only code and msg,
        // so the result carries no other data.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/DailyChallenge/accept")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new GetChallengeParser())
                .addQuery("dailyId", dailyId)
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 领取挑战奖励
     */
    public Observable<GetChallengeRewardResult> getChallengeRewardResult(String dailyId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/DailyChallenge/award")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new GetChallengeRewardParser())
                .addQuery("dailyId", dailyId)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
