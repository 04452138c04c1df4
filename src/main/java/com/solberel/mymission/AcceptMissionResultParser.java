/*
 * Turns an accept-mission response body into an AcceptMissionResult that keeps only the top-level
 * code and msg. An empty or null body yields null, and text that is not a JSON object throws from
 * the JSONObject constructor.
 */
package com.solberel.mymission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class AcceptMissionResultParser implements IBaseParser<AcceptMissionResult> {
    @Override
    public AcceptMissionResult parse(String data) throws Exception {
        if(TextUtils.isEmpty(data)) {
            return null;
        }

        AcceptMissionResult bean = new AcceptMissionResult();

        JSONObject obj = new JSONObject(data);
        // A missing code becomes 0 and a missing msg becomes an empty string.
        int code = obj.optInt("code");
        String msg = obj.optString("msg");

        bean.code = code;
        bean.msg = msg;

        return bean;
    }
}
