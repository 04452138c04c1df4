/*
 * Turns the raw purchase reply into a BuyResponse that holds the JSON "code" and "msg" values.
 */
package com.solberel.member;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyResultParser implements Parser<BuyResponse> {
    @Override
    public BuyResponse parse(String source) throws JSONException {
        // A null or empty body yields null, which the activity reports as a failed purchase.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        BuyResponse response = new BuyResponse();

        // Text that is not a JSON object throws JSONException here.
        JSONObject json = new JSONObject(source);
        // optInt gives 0 when "code" is absent, and 0 is the value callers treat as success.
        int status = json.optInt("code");
        String message = json.optString("msg");
        response.code = status;
        response.message = message;
        return response;
    }
}
