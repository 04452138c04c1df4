/*
 * Reads only the top-level code and msg of a response into an AcceptMissionResult, ignoring any
 * data object. Empty input returns null, and malformed JSON throws from the JSONObject
 * constructor.
 */
package com.solberel.detail;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class AcceptMissionResultParser implements IBaseParser<AcceptMissionResult> {
    @Override
    public AcceptMissionResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        AcceptMissionResult result = new AcceptMissionResult();

        JSONObject jo = new JSONObject(json);

        // code
        int code = jo.optInt("code");

        // msg
        String msg = jo.optString("msg");

        // 设置参数
        result.code = code;
        result.msg = msg;

        return result;
    }
}
