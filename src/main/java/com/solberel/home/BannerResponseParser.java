/*
 * Turns the JSON text of a banner response into a GameListResponse: the top-level code and msg are
 * copied first, then each object in the data array becomes a GameItem carrying the same ten
 * fields. Missing keys fall back to the opt getters' defaults (0, empty string, false), so only
 * text that is not valid JSON or an array entry that is not an object throws JSONException.
 */
package com.solberel.home;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BannerResponseParser implements Parser<GameListResponse> {
    @Override
    public GameListResponse parse(String json) throws JSONException {
        // Null or empty input yields null instead of a response object, so callers must handle
        // null separately from a non-zero code.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        GameListResponse response = new GameListResponse();
        JSONObject root = new JSONObject(json);
        int code = root.optInt("code");
        String msg = root.optString("msg");
        response.code = code;
        response.msg = msg;

        // A missing, non-array or empty data field returns early with code and msg set and items
        // left unset; a list is only built when at least one entry exists.
        JSONArray jsonItems = root.optJSONArray("data");
        if (jsonItems == null || jsonItems.length() == 0) {
            return response;
        }

        List<GameListResponse.GameItem> items = new ArrayList<>();
        for (int i = 0; i < jsonItems.length(); i++) {
            JSONObject jsonItem = jsonItems.getJSONObject(i);
            if (jsonItem == null) {
                continue;
            }

            // The opt getters never throw on absent keys: an entry {"id":5} gives id 5, every
            // string field "", linkType 0 and all three flags false.
            int id = jsonItem.optInt("id");
            String name = jsonItem.optString("name");
            String picInfo = jsonItem.optString("picInfo");
            String picUrl = jsonItem.optString("picUrl");
            String contentUrl = jsonItem.optString("contentUrl");
            String linkId = jsonItem.optString("linkId");
            int linkType = jsonItem.optInt("linkType");
            boolean status = jsonItem.optBoolean("status");
            boolean needLogin = jsonItem.optBoolean("needLogin");
            boolean linkStatus = jsonItem.optBoolean("linkStatus");

            GameListResponse.GameItem item = new GameListResponse.GameItem();
            item.id = id;
            item.name = name;
            item.picInfo = picInfo;
            item.picUrl = picUrl;
            item.contentUrl = contentUrl;
            item.linkId = linkId;
            item.linkType = linkType;
            item.status = status;
            item.needLogin = needLogin;
            item.linkStatus = linkStatus;
            items.add(item);
        }

        response.items = items;

        return response;
    }
}
