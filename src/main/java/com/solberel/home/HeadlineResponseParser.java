/*
 * Turns a JSON response body into a HeadlineResponse, copying code and msg and building one
 * HeadlineItem per element of the data array.
 */
package com.solberel.home;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadlineResponseParser implements Parser<HeadlineResponse> {

    @Override
    public HeadlineResponse parse(String content) throws JSONException {
        // Null or empty content yields null rather than an empty response, so callers must check
        // for it; malformed JSON throws JSONException.
        if(TextUtils.isEmpty(content)) {
            return null;
        } else {
            HeadlineResponse parsedData = new HeadlineResponse();
            JSONObject gameObject = new JSONObject(content);
            // optInt and optString give 0 and "" for absent keys, so a body of {} parses as code 0
            // with no items.
            int errCode = gameObject.optInt("code");
            String msg = gameObject.optString("msg");
            parsedData.code = errCode;
            parsedData.msg = msg;
            JSONArray gameArr = gameObject.optJSONArray("data");
            // A missing or empty data array leaves items as the empty list created by
            // HeadlineResponse.
            if(gameArr != null && gameArr.length() != 0) {
                List<HeadlineResponse.HeadlineItem> list = new ArrayList<>();

                for(int i = 0; i < gameArr.length(); ++i) {
                    // getJSONObject throws JSONException when an element is not an object, which
                    // ends the whole parse instead of skipping that element.
                    JSONObject itemObject = gameArr.getJSONObject(i);
                    if(itemObject != null) {
                        // Absent fields default to "", 0 or false, so every item gets non-null
                        // headline, type, jumpText, jumpUrl and needLogin.
                        String headline = itemObject.optString("headline");
                        int type = itemObject.optInt("type");
                        String jumpText = itemObject.optString("jumpText");
                        String jumpUrl = itemObject.optString("jumpUrl");
                        boolean needLogin = itemObject.optBoolean("needLogin");
                        boolean status = itemObject.optBoolean("status");
                        HeadlineResponse.HeadlineItem item = new HeadlineResponse.HeadlineItem();
                        item.headline = headline;
                        item.type = type;
                        item.jumpText = jumpText;
                        item.jumpUrl = jumpUrl;
                        item.needLogin = needLogin;
                        list.add(item);
                    }
                }

                parsedData.items = list;
            }

            return parsedData;
        }
    }
}
