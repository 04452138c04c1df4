/*
 * Turns the text of a remaining-count reply into a TaskRemainResponse that holds its code, msg and
 * the integer data field.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskRemainParser implements Parser<TaskRemainResponse> {
    @Override
    public TaskRemainResponse parse(String string) throws JSONException {
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        TaskRemainResponse response = new TaskRemainResponse();
        JSONObject obj = new JSONObject(string);

        int code = obj.optInt("code");
        String msg = obj.optString("msg");
        response.code = code;
        response.msg = msg;
        // optInt returns 0 when data is missing or cannot be read as a number, so an absent count
        // looks the same as a true zero.
        response.remainCount = obj.optInt("data");
        return response;
    }
}
