/*
 * Turns a JSON response body into an ApiResponse that keeps only the code and msg fields.
 */
package com.solberel.cashout;

import com.solberel.personalinfo.ApiResponse;
import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResponseParser implements Parser<ApiResponse> {
    @Override
    public ApiResponse parse(String data) throws JSONException {
        // A null or empty body yields null rather than an exception. Malformed JSON still throws
        // JSONException from the constructor.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ApiResponse response = new ApiResponse();
        JSONObject jsonObject = new JSONObject(data);
        // A missing code reads as 0, which callers treat as success.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;
        return response;
    }
}
