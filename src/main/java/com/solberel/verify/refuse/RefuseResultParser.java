/*
 * Turns a response body into a RefuseResult with its code and msg: null or empty text gives null,
 * text that is not a JSON object throws JSONException, and a missing field becomes 0 or an empty
 * string.
 */
package com.solberel.verify.refuse;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class RefuseResultParser implements Parser<RefuseResult> {
    @Override
    public RefuseResult parse(String str) throws JSONException {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        RefuseResult result = new RefuseResult();

        JSONObject root = new JSONObject(str);
        int code = root.optInt("code");
        String msg = root.optString("msg");

        result.code = code;
        result.message = msg;

        return result;
    }
}
