/*
 * Maps the delete reply to its code and msg, returning null for an empty body.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class MissionDeleteResultParser implements IBaseParser<MissionDeleteResult> {
    @Override
    public MissionDeleteResult parse(String json) throws Exception {
        // Invalid JSON makes the constructor throw, and parse passes that on. A reply without code
        // reads as 0.
        if (TextUtils.isEmpty(json)) return null;
        MissionDeleteResult result = new MissionDeleteResult();
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
