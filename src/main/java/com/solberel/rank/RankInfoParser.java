/*
 * Turns a ranking response string into a RankInfoResult. It reads code and msg from the top level,
 * the user's own entry from data.self, and one RankItem per element of data.ranking, with user
 * fields taken from its userInfo object. Empty input or a missing data object gives null.
 */
package com.solberel.rank;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankInfoParser implements IBaseParser<RankInfoResult> {

    @Override
    public RankInfoResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        RankInfoResult result = new RankInfoResult();
        JSONObject jsonObject = new JSONObject(json);
        // optInt gives 0 when code is absent, so a reply without a code reads as success.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;

        JSONObject dataObj = jsonObject.optJSONObject("data");
        // The code and msg read above are dropped here, and the caller gets null instead of a
        // result carrying them.
        if (dataObj == null) {
            return null;
        } else {
            JSONObject selfObj = dataObj.optJSONObject("self"); //个人排行榜
            if (selfObj != null) {
                RankInfoResult.Self self = new RankInfoResult.Self();
                self.rank = selfObj.optInt("rank");
                self.score = selfObj.optDouble("score");
                self.income = (float) selfObj.optDouble("income");
                result.mSelfRank = self;
            }

            JSONArray rankArray = dataObj.optJSONArray("ranking");// 排行
            List<RankInfoResult.RankItem> rankItems = new ArrayList<RankInfoResult.RankItem>();
            // mRanks is replaced only when the array has elements, so an empty or absent ranking
            // leaves the result's pre-made empty list.
            if (rankArray != null && rankArray.length() != 0) {
                int lenth = rankArray.length();
                for (int i = 0; i < lenth; i++) {
                    // getJSONObject throws on an element that is not an object, which aborts the
                    // whole parse.
                    JSONObject obj = rankArray.getJSONObject(i);
                    if (obj == null) {
                        continue;
                    }
                    RankInfoResult.RankItem rankItem = new RankInfoResult.RankItem();
                    // A missing income or score becomes NaN through optDouble, and the float cast
                    // keeps NaN.
                    rankItem.income = (float) obj.optDouble("income");
                    rankItem.score = (float) obj.optDouble("score");
                    //用户信息
                    JSONObject userObj = obj.optJSONObject("userInfo");
                    // Without userInfo the item keeps userId 0 and a null nickName and avatar, so
                    // the adapter shows the default head image.
                    if (userObj != null) {
                        rankItem.userId = userObj.optInt("userId");
                        rankItem.nickName = userObj.optString("nickName");
                        rankItem.avatar = userObj.optString("avatar");
                    }
                    rankItems.add(rankItem);
                }
                result.mRanks = rankItems;
            }
        }
        return result;
    }
}
