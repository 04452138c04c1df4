/*
 * Turns a raw JSON response body into a BatchTaskResponse carrying only its top-level code and
 * msg. A null or empty body yields null, and text that is not a JSON object throws JSONException.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionResultParser implements Parser<BatchTaskResponse>{
    @Override
    public BatchTaskResponse parse(String s) throws JSONException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        BatchTaskResponse response = new BatchTaskResponse();
        JSONObject jsonObject = new JSONObject(s);
        // optInt and optString give 0 and "" when a key is absent, so a body without these keys
        // still parses.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        response.code = code;
        response.msg = msg;
        return response;
    }
}
