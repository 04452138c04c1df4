/*
 * Parses the claim response body into a ReceiveResult that holds just code and msg. An empty body
 * returns null.
 */
package com.solberel.advancedmission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveResultParser implements Parser<ReceiveResult> {

    @Override
    public ReceiveResult parse(String input) throws JSONException {
        if (TextUtils.isEmpty(input)) {
            return null;
        }

        ReceiveResult response = new ReceiveResult();

        // Invalid JSON throws. optInt and optString default a missing code to 0 and a missing msg
        // to an empty string, so a body without a code counts as success.
        JSONObject json = new JSONObject(input);
        int code = json.optInt("code");
        String msg = json.optString("msg");

        response.code = code;
        response.msg = msg;

        return response;
    }
}
