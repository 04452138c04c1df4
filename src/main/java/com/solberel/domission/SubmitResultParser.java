/*
 * Parses the submit response. Empty text gives null. Otherwise it returns a SubmitResult whose
 * code and msg default to 0 and an empty string when absent. Malformed JSON throws JSONException.
 */
package com.solberel.domission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitResultParser implements Parser<SubmitResult> {
    @Override
    public SubmitResult parse(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        SubmitResult result = new SubmitResult();
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
