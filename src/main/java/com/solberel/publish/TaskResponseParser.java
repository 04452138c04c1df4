/*
 * Parses a create-task reply into CreateTaskResponse, copying code and msg and reading taskStatus
 * from the nested data object when it exists.
 */
package com.solberel.publish;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskResponseParser implements Parser<CreateTaskResponse> {
    @Override
    public CreateTaskResponse parse(String source) throws JSONException {
        if (TextUtils.isEmpty(source)) {
            // Null or empty text gives a null result, so callers must check for null.
            return null;
        }
        CreateTaskResponse result = new CreateTaskResponse();
        JSONObject json = new JSONObject(source);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        result.code = code;
        result.msg = msg;
        // The same text is stored as both msg and message, so either field can be read.
        result.message = msg;

        JSONObject data = json.optJSONObject("data");
        // Without a data object the result returns early with code and message set and taskStatus
        // untouched.
        if (data == null) {
            return result;
        }
        // A data object without taskStatus gives 0.
        result.taskStatus = data.optInt("taskStatus");

        return result;
    }
}
