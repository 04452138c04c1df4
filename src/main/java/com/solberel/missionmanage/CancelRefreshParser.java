/*
 * Turns the text of a refresh-cancel reply into a CancelRefreshResponse that holds only the
 * reply's top-level code and msg.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelRefreshParser implements Parser<CancelRefreshResponse> {
    @Override
    public CancelRefreshResponse parse(String string) throws JSONException {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        CancelRefreshResponse response = new CancelRefreshResponse();
        JSONObject obj = new JSONObject(string);

        // optInt gives 0 when code is absent, and optString gives an empty string when msg is
        // absent.
        int code = obj.optInt("code");
        String msg = obj.optString("msg");
        response.code = code;
        response.msg = msg;
        return response;
    }
}
