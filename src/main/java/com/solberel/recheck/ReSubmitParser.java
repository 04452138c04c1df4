/*
 * Turns a resubmit response body into a ReSubmitResult holding only its top-level code and msg.
 */
package com.solberel.recheck;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ReSubmitParser implements Parser<ReSubmitResult> {
    @Override
    public ReSubmitResult parse(String s) throws JSONException {
        // A null or empty body yields null; malformed JSON throws JSONException.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        ReSubmitResult result = new ReSubmitResult();
        JSONObject jsonObject = new JSONObject(s);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
