/*
 * Turns a JSON response body into an ApiResponse that holds only its code and msg fields. Any
 * other fields in the body are ignored.
 */
package com.solberel.personalinfo;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParser implements Parser<ApiResponse> {
    @Override
    public ApiResponse parse(String response) throws JSONException {
        // An empty or null body yields null, which callers report as a failed change.
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        ApiResponse baseResponse = null;
        // Malformed JSON throws JSONException here instead of returning null.
        JSONObject jsonObject = new JSONObject(response);

        // optInt gives 0 when code is absent, and callers treat 0 as success.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");

        baseResponse = new ApiResponse();
        baseResponse.code = code;
        baseResponse.msg  = msg;
        return baseResponse;
    }
}
