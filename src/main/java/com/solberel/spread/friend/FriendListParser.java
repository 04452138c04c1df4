/*
 * Turns a friend-list JSON body into a FriendListResponse, copying the code and message and making
 * one FriendItem for each object in data.resultList. It returns null for an empty body or a body
 * with no data object. When resultList is missing or empty, it returns a response whose item list
 * keeps its default empty value.
 */
package com.solberel.spread.friend;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendListParser implements Parser<FriendListResponse> {
    @Override
    public FriendListResponse parse(String s) throws JSONException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        FriendListResponse response = new FriendListResponse();
        JSONObject responseJson = new JSONObject(s);
        // The opt getters give 0 or "" for missing keys, so absent fields never throw, but a body
        // that is not JSON still throws.
        int code = responseJson.optInt("code");
        String msg = responseJson.optString("msg");
        response.code = code;
        response.msg = msg;

        JSONObject data = responseJson.optJSONObject("data");
        if (data == null) {
            return null;
        }

        JSONArray listJson = data.optJSONArray("resultList");
        if (listJson == null || listJson.length() == 0) {
            return response;
        }

        List<FriendListResponse.FriendItem> items = new ArrayList<>();
        for (int i = 0; i < listJson.length(); i++) {
            // getJSONObject throws JSONException if an element is not an object, which ends the
            // whole parse.
            JSONObject jsonObject = listJson.getJSONObject(i);
            if (jsonObject != null) {
                FriendListResponse.FriendItem item = new FriendListResponse.FriendItem();
                item.userId = jsonObject.optString("userId");
                item.avatar = jsonObject.optString("avatar");
                item.nickName = jsonObject.optString("nickName");
                item.phoneNumber = jsonObject.optString("phoneNumber");
                item.createTime = jsonObject.optLong("createTime");

                items.add(item);
            }
        }

        response.items = items;
        return response;
    }
}
