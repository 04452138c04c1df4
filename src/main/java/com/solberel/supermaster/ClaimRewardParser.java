/*
 * Turns the claim-reward response text into a ClaimRewardResult that holds only code and msg.
 * Empty text gives null and malformed JSON throws JSONException. Missing keys fall back to
 * optInt's 0 and optString's empty string.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ClaimRewardParser implements Parser<ClaimRewardResult> {
    @Override
    public ClaimRewardResult parse(String result) throws JSONException {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        ClaimRewardResult claimRewardResult = new ClaimRewardResult();
        JSONObject jsonObject = new JSONObject(result);

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        claimRewardResult.code = code;
        claimRewardResult.msg = msg;

        return claimRewardResult;
    }
}
