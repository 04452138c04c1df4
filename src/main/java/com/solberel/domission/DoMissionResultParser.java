/*
 * Parses the submit endpoint's JSON reply into a DoMissionResult holding its "code" and "msg". It
 * returns null for an empty body and throws on malformed JSON, and a missing code becomes 0.
 */
package com.solberel.domission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class DoMissionResultParser implements IBaseParser<DoMissionResult> {
    @Override
    public DoMissionResult parse(String msg) throws Exception {
        if (TextUtils.isEmpty(msg)) {
            return null;
        }

        DoMissionResult data = null;
        data = new DoMissionResult();
        JSONObject jsonObj = new JSONObject(msg);
        int code = jsonObj.optInt("code");
        String message = jsonObj.optString("msg");
        data.code = code;
        data.msg = message;

        return data;
    }
}
