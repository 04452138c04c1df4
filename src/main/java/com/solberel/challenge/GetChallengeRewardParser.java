/*
 * Parses the reward-claim response into code and msg only, ignoring any other fields; an empty
 * body returns null and malformed JSON throws JSONException.
 */
package com.solberel.challenge;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class GetChallengeRewardParser implements IBaseParser<GetChallengeRewardResult> {
    @Override
    public GetChallengeRewardResult parse(String response) throws Exception {
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        GetChallengeRewardResult result = new GetChallengeRewardResult();
        JSONObject jObj = new JSONObject(response);
        // A missing code reads as 0 and a missing msg as an empty string.
        int code = jObj.optInt("code");
        String msg =  jObj.optString("msg");
        result.code = code;
        result.msg = msg;

        return result;
    }
}
