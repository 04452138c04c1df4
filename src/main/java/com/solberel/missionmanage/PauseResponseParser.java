/*
 * Turns a pause reply body into a PauseResponse that carries only the "code" and "msg" fields. An
 * empty or null body gives null, and a body that is not a JSON object throws JSONException.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class PauseResponseParser implements Parser<PauseResponse> {

    @Override
    public PauseResponse parse(String rawString) throws JSONException {
        if (TextUtils.isEmpty(rawString)) { // 如果数据为空
            return null;
        }
        PauseResponse response = new PauseResponse();
        // 解析
        JSONObject object = new JSONObject(rawString);
        // optInt and optString give 0 and "" for missing keys, so a reply without "code" reads as
        // 0, which the presenters treat as success.
        int code = object.optInt("code");
        String message = object.optString("msg");
        response.code = code;
        response.message = message;

        return response;
    }
}
