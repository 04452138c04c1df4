/*
 * Turns a raw response body into a BooleanResponse, copying code and msg and reading data as a
 * boolean.
 */
package com.solberel.publish;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class BooleanResponseParser implements Parser<BooleanResponse> {
    @Override
    public BooleanResponse parse(String source) throws JSONException {
        if (TextUtils.isEmpty(source)) {
            // Null or empty text gives a null result instead of an object, so callers must check
            // for null.
            return null;
        }
        BooleanResponse result = new BooleanResponse();
        // Text that is not a JSON object throws JSONException here.
        JSONObject json = new JSONObject(source);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        result.code = code;
        result.msg = msg;

        // A missing or non-boolean data value gives false; the string "true" in any case gives
        // true.
        result.data = json.optBoolean("data");

        return result;
    }
}
