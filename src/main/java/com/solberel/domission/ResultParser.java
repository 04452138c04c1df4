/*
 * Turns a response body into a DoMissionResponse holding only code and msg; an empty body yields
 * null.
 */
package com.solberel.domission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultParser implements Parser<DoMissionResponse> {
    @Override
    public DoMissionResponse parse(String str) throws JSONException {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        DoMissionResponse result = new DoMissionResponse();
        JSONObject jsonObject = new JSONObject(str);
        // Missing keys fall back to 0 and an empty string, and invalid JSON throws.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
