/*
 * Holds a parsed ranking response: an optional self entry and the ordered ranking list, on top of
 * the fields inherited from BaseResponse.
 */
package com.solberel.rank;

import com.solberel.common.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class RankResult extends BaseResponse {

    public RankSelf self;

    /**
     * Starts as an empty list, so a result returned before any ranking is parsed has an empty list
     * rather than null.
     */
    public List<RankItem> rankingList = new ArrayList<>();

    public static class RankSelf {
        public int rank;
        public double score;
        public float income;
    }

    public static class RankItem {
        public String nickName;
        public String avatar;
        public float income;
        public float score;
        public int userId;
        /**
         * Defaults to an empty string, the same value optString gives for a missing key.
         */
        public String subscribed = "";
        public String memName = "";

        public RankItem() {
        }

        public RankItem(String nickName, String avatar, float score) {
            this.nickName = nickName;
            this.avatar = avatar;
            this.score = score;
        }
    }
}
