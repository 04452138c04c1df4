/*
 * Turns a delete-mission response body into a DeleteMissionResult that keeps only the top-level
 * code and msg. An empty or null body yields null, and text that is not a JSON object throws from
 * the JSONObject constructor.
 */
package com.solberel.mymission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class DeleteMissionResultParser implements IBaseParser<DeleteMissionResult> {

    @Override
    public DeleteMissionResult parse(String data) throws Exception {
        if(TextUtils.isEmpty(data)) {
            return null;
        }

        DeleteMissionResult result = new DeleteMissionResult();

        JSONObject json = new JSONObject(data);
        // A missing code becomes 0 and a missing msg becomes an empty string.
        int code = json.optInt("code");
        String msg = json.optString("msg");

        result.code = code;
        result.msg = msg;

        return result;
    }
}
