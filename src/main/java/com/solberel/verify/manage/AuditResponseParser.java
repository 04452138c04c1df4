/*
 * Turns a server reply into an AuditResponse holding only its code and msg; null or empty text
 * gives null, and text that is not a JSON object throws JSONException.
 */
package com.solberel.verify.manage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class AuditResponseParser implements Parser<AuditResponse> {
    @Override
    public AuditResponse parse(String s) throws JSONException {
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        AuditResponse ret = new AuditResponse();

        JSONObject jsonObject = new JSONObject(s);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        ret.code = code;
        ret.msg = msg;

        return ret;
    }
}
