/*
 * Converts a response body into a MissionPauseResult by copying the code and msg fields at the top
 * level of its JSON object.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class MissionPauseResultParser implements IBaseParser<MissionPauseResult> {

    @Override
    public MissionPauseResult parse(String response) throws Exception {
        // A null or empty body yields null, not a result.
        if (TextUtils.isEmpty(response)) {
            return null;
        } else {
            MissionPauseResult result = new MissionPauseResult();
            JSONObject object = new JSONObject(response);
            // Missing keys leave code 0 and msg empty; malformed JSON throws instead.
            int code = object.optInt("code");
            String msg = object.optString("msg");
            result.code = code;
            result.msg = msg;
            return result;
        }
    }
}
