/*
 * Turns the text of a delete reply into a DeleteResponse that holds only the reply's top-level
 * code and msg.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteParser implements Parser<DeleteResponse> {
    @Override
    public DeleteResponse parse(String string) throws JSONException {
        // Null or empty text gives null rather than a response object, so callers must handle a
        // null result.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        DeleteResponse response = new DeleteResponse();
        JSONObject obj = new JSONObject(string);
        int code = obj.optInt("code");
        String msg = obj.optString("msg");
        response.code = code;
        response.msg = msg;
        return response;
    }
}
