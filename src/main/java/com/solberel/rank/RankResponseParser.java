/*
 * Turns a ranking response body into a RankResult. It reads code and msg from the top level, then
 * the optional self object and the ranking array inside data. Each array element becomes a
 * RankItem, with the user fields taken from its nested userInfo object. Null is returned for an
 * empty body or a missing data object; the activity treats null as the empty case.
 */
package com.solberel.rank;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankResponseParser implements Parser<RankResult> {
    @Override
    public RankResult parse(String result) throws JSONException {
        // Returns null for an empty body, even though the body was delivered.
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        RankResult vipResult = new RankResult();
        JSONObject json = new JSONObject(result);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        vipResult.code = code;
        vipResult.msg = msg;
        JSONObject dataObject = json.optJSONObject("data");
        // The code and msg already read are dropped here: with no data object the caller gets
        // null, not a result carrying the error code.
        if (dataObject == null) {
            return null;
        }
        JSONObject selfObject = dataObject.optJSONObject("self");
        if (selfObject != null) {
            RankResult.RankSelf rankSelf = new RankResult.RankSelf();
            rankSelf.rank = selfObject.optInt("rank");
            rankSelf.score = selfObject.optDouble("score");
            rankSelf.income = (float) selfObject.optDouble("income");
            vipResult.self = rankSelf;
        }
        JSONArray arrJson = dataObject.optJSONArray("ranking");
        // A missing or empty ranking array returns the result with its default empty rankingList,
        // so the activity's code-0 branch just clears the list.
        if (arrJson == null || arrJson.length() == 0) {
            return vipResult;
        }
        List<RankResult.RankItem> vipList = new ArrayList<>();
        for (int i = 0; i < arrJson.length(); i++) {
            JSONObject object = arrJson.getJSONObject(i);
            if (object == null) {
                continue;
            }
            RankResult.RankItem vipItem = new RankResult.RankItem();
            vipItem.income = (float) object.optDouble("income");
            vipItem.score = (float) object.optDouble("score");
            vipItem.subscribed = object.optString("subscribed");
            vipItem.memName = object.optString("memName");

            JSONObject userObject = object.optJSONObject("userInfo");
            if (userObject != null) {
                // optInt and optString give 0 and "" for missing user fields.
                vipItem.userId = userObject.optInt("userId");
                vipItem.nickName = userObject.optString("nickName");
                vipItem.avatar = userObject.optString("avatar");
            }

            vipList.add(vipItem);
        }
        // The list is always a fresh ArrayList, so the activity's remove(0) calls on it work.
        vipResult.rankingList = vipList;
        return vipResult;
    }
}
