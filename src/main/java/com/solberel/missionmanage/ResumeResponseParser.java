/*
 * Turns an auto-refresh reply body into a ResumeResponse with only "code" and "msg". An empty or
 * null body returns null, and text that is not a JSON object throws JSONException.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ResumeResponseParser implements Parser<ResumeResponse> {

    @Override
    public ResumeResponse parse(String rawString) throws JSONException {
        if (TextUtils.isEmpty(rawString)) { // 如果数据为空
            return null;
        }
        ResumeResponse response = new ResumeResponse();
        // 解析
        JSONObject object = new JSONObject(rawString);
        // A missing "code" key reads as 0 and a missing "msg" key as "", so a bare "{}" body
        // parses as a success with an empty message.
        int code = object.optInt("code");
        String message = object.optString("msg");
        response.code = code;
        response.message = message;

        return response;
    }
}
