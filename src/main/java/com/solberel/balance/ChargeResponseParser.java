/*
 * Turns a JSON response body into a ChargeResponse that holds only its code and msg.
 */
package com.solberel.balance;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResponseParser implements Parser<ChargeResponse> {

    @Override
    public ChargeResponse parse(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        ChargeResponse response = new ChargeResponse();
        JSONObject json = new JSONObject(data);
        // optInt yields 0 when "code" is absent, which the presenter treats as success; malformed
        // JSON instead throws JSONException from the JSONObject constructor.
        int code = json.optInt("code");
        String msg = json.optString("msg");
        response.code = code;
        response.msg = msg;
        return response;
    }
}
