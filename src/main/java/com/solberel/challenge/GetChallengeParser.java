/*
 * Parses the accept-challenge response, reading only the top-level code and msg; an empty body
 * returns null and malformed JSON throws.
 */
package com.solberel.challenge;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class GetChallengeParser implements IBaseParser<GetChallengeResult> {
    @Override
    public GetChallengeResult parse(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        GetChallengeResult result = new GetChallengeResult();
        JSONObject jObj = new JSONObject(response);
        // Missing keys give code 0 and msg "" through optInt and optString.
        int code = jObj.optInt("code");
        String msg =  jObj.optString("msg");
        result.code = code;
        result.msg = msg;

        return result;
    }
}
