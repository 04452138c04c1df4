/*
 * Turns a response body into a RecoverTaskResponse that holds only code and msg. Blank input
 * yields null, and missing keys become code 0 and an empty msg, which callers read as success.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class RecoverTaskResponseParser implements Parser<RecoverTaskResponse> {
    @Override
    public RecoverTaskResponse parse(String s) throws JSONException {

        if (TextUtils.isEmpty(s)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(s);
        RecoverTaskResponse response = new RecoverTaskResponse();
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;

        return response;
    }
}
