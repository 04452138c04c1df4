/*
 * Converts a JSON body into a SuperInviteStatus: the top-level code and msg, plus the isAward and
 * isMaster flags under data.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperInviteResponseParser implements Parser<SuperInviteStatus> {
    @Override
    public SuperInviteStatus parse(String json) throws JSONException {
        // Null or empty input yields null, not a status object.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        SuperInviteStatus response = new SuperInviteStatus();
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;
        JSONObject data = jsonObject.optJSONObject("data");
        // Missing or non-object data leaves both flags false; missing code and msg read as 0 and
        // empty string.
        if (data != null) {
            response.award = data.optBoolean("isAward");
            response.master = data.optBoolean("isMaster");
        }
        return response;
    }
}
