/*
 * Builds a SingleRefreshResponse from a JSON body, copying only code and msg. A null or empty body
 * gives null, and malformed JSON throws JSONException. Absent keys default to 0 and an empty
 * string.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单次刷新解析器
 */
public class SingleRefreshResponseParser implements Parser<SingleRefreshResponse> {
    @Override
    public SingleRefreshResponse parse(String s) throws JSONException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(s);
        SingleRefreshResponse response = new SingleRefreshResponse();
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;

        return response;
    }
}
