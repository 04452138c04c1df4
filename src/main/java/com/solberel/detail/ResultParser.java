/*
 * Turns a JSON reply body into an ApiResult holding only code and msg. An empty or null body gives
 * null, and malformed JSON throws JSONException to the caller.
 */
package com.solberel.detail;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class ResultParser implements Parser<ApiResult> {
    @Override
    public ApiResult parse(String result) throws JSONException {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        ApiResult response = new ApiResult();
        JSONObject root = new JSONObject(result);
        // optInt yields 0 when code is absent, which is the value the presenter treats as success.
        response.code = root.optInt("code");
        response.msg = root.optString("msg");
        return response;
    }
}
