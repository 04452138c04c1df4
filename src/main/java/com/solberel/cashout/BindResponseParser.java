/*
 * Parses the unbind request's JSON body into a BindResponse holding code and msg, the same way
 * ApiResponseParser builds an ApiResponse.
 */
package com.solberel.cashout;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class BindResponseParser implements Parser<BindResponse> {
    @Override
    public BindResponse parse(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        BindResponse response = new BindResponse();
        JSONObject jsonObject = new JSONObject(data);
        // optInt and optString turn a missing code into 0 and a missing msg into an empty string,
        // so a body without a code reads as success.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;
        return response;
    }
}
