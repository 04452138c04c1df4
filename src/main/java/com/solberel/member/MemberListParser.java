/*
 * Turns a member-list JSON reply into a MemberListResponse. It copies the top-level code and msg,
 * then maps each object in the data array to a MemberProduct. An empty or null input string yields
 * null rather than a response. Malformed JSON, or a data element that is not an object, makes the
 * org.json calls throw JSONException.
 */
package com.solberel.member;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MemberListParser implements Parser<MemberListResponse> {
    @Override
    public MemberListResponse parse(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        MemberListResponse response = new MemberListResponse();

        JSONObject obj = new JSONObject(json);
        int code = obj.optInt("code");
        String msg = obj.optString("msg");

        response.code = code;
        response.msg = msg;

        JSONArray array = obj.optJSONArray("data");
        // When data is missing or empty, items keeps the empty list the response starts with, so
        // callers get an empty list rather than null.
        if (array != null && array.length() != 0) {
            List<MemberListResponse.MemberProduct> items = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject itemObj = array.getJSONObject(i);
                if (itemObj != null) {
                    MemberListResponse.MemberProduct item = new MemberListResponse.MemberProduct();
                    // The opt getters fill absent keys with defaults: an empty string for text, 0
                    // for ints and NaN for doubles, which the float casts keep as NaN.
                    item.productId = itemObj.optString("id");
                    item.name = itemObj.optString("memName");
                    item.refreshNum = itemObj.optInt("taskRefreshNum");
                    item.topNum = itemObj.optInt("taskTopNum");
                    item.taskDiscount = (float) itemObj.optDouble("taskDiscount");
                    item.publishNum = itemObj.optInt("taskPublishNum");
                    item.discountPrice = (float) itemObj.optDouble("discountPrice");
                    item.originalPrice = (float) itemObj.optDouble("originalPrice");
                    item.withdraw = (float) itemObj.optDouble("withdraw");
                    item.serviceCharge = (float) itemObj.optDouble("serviceCharge");
                    item.validityDays = itemObj.optInt("validityDays");

                    items.add(item);
                }
            }

            response.items = items;
        }

        return response;
    }
}
