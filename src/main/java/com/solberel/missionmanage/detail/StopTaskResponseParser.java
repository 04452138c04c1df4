/*
 * Maps a JSON body to a StopTaskResponse with just code and msg. Empty input returns null. A body
 * without code parses as 0, so the presenter treats it as a successful stop.
 */
package com.solberel.missionmanage.detail;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class StopTaskResponseParser implements Parser<StopTaskResponse> {
    @Override
    public StopTaskResponse parse(String s) throws JSONException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(s);
        StopTaskResponse response = new StopTaskResponse();
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;

        return response;
    }
}
