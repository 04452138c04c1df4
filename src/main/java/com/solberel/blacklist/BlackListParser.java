/*
 * Turns the JSON body of a blacklist page into a BlackListResponse that holds the server's code,
 * its message and the item list. The presenter treats a null result as a failed load.
 */
package com.solberel.blacklist;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlackListParser implements Parser<BlackListResponse> {
    @Override
    public BlackListResponse parse(String json) throws JSONException {
        // An empty body yields null; a body without a "data" object also yields null, below.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        BlackListResponse response = new BlackListResponse();
        JSONObject jsonObject = new JSONObject(json);

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;
        JSONObject data = jsonObject.optJSONObject("data");
        if (data == null) {
            return null;
        }
        JSONArray jsonArray = data.optJSONArray("resultList");
        // A missing or empty resultList returns the response with its default empty item list,
        // which the presenter reports as no records.
        if (jsonArray == null || jsonArray.length() == 0) {
            return response;
        }
        List<BlackListResponse.BlackListItem> items = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            // getJSONObject throws JSONException for an entry that is not an object, and that
            // exception leaves parse.
            JSONObject json2 = jsonArray.getJSONObject(i);
            if (json2 == null) {
                continue;
            }
            //组装黑名单信息：
            BlackListResponse.BlackListItem item = new BlackListResponse.BlackListItem();
            json2.optInt("id");
            json2.optInt("userId");
            json2.optString("nickName");
            item.cause = json2.optString("cause");
            item.effect = json2.optString("effect");
            // optLong gives 0 when untilTime is absent, and optString gives an empty string for
            // missing text.
            item.untilTime = json2.optLong("untilTime");
            item.phoneNumber = json2.optString("phoneNumber");

            items.add(item);
        }
        response.items = items;
        return response;
    }
}
