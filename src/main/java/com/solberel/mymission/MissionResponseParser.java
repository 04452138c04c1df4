/*
 * Turns a JSON response body into a MissionResponse carrying only the top-level code and msg,
 * returning null for a null or empty string and throwing JSONException when the body is not a JSON
 * object.
 */
package com.solberel.mymission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class MissionResponseParser implements Parser<MissionResponse> {
    @Override
    public MissionResponse parse(String s) throws JSONException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        MissionResponse result = new MissionResponse();
        JSONObject jsonObject = new JSONObject(s);

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        result.code = code;
        result.msg = msg;
        return result;
    }
}
