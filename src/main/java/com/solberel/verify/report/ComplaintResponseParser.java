/*
 * Parses a complaint reply body into a ComplaintResponse, reading code and msg with JSONObject's
 * opt getters.
 */
package com.solberel.verify.report;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads code and msg of a complaint reply; an empty body gives null.
 */
public class ComplaintResponseParser implements Parser<ComplaintResponse> {
    @Override
    public ComplaintResponse parse(String resp) throws JSONException {
        if (TextUtils.isEmpty(resp)) {
            return null;
        }
        JSONObject json = new JSONObject(resp);
        ComplaintResponse response = new ComplaintResponse();
        // optInt gives 0 and optString an empty string when a key is missing, so a body without
        // code reads as code 0.
        response.code = json.optInt("code");
        response.msg = json.optString("msg");
        return response;
    }
}
