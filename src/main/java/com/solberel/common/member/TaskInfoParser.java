/*
 * Parses a JSON response string into a TaskInfo. code and msg are read from the top level, and
 * four numeric values are read from the nested data object. If data is absent, only code and msg
 * are set.
 */
package com.solberel.common.member;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoParser implements Parser<TaskInfo> {
    @Override
    public TaskInfo parse(String content) throws JSONException {
        // Null or empty content returns null; malformed JSON throws JSONException.
        if (TextUtils.isEmpty(content))
            return null;
        JSONObject json = new JSONObject(content);

        TaskInfo response = new TaskInfo();

        int code = json.optInt("code");
        String msg = json.optString("msg");

        response.code = code;
        response.msg = msg;

        JSONObject arrayInfo = json.optJSONObject("data");
        if (null == arrayInfo) {
            return response;
        }
        String id = arrayInfo.optString("id");
        String taskUserId = arrayInfo.optString("taskUserId");
        response.taskTopNum = arrayInfo.optDouble("taskTopNum");
        // optLong drops any fraction before the value is widened into the double field. For
        // example, 2.7 becomes 2.0, and a missing key gives 0 instead of NaN.
        response.taskRefreshNum = arrayInfo.optLong("taskRefreshNum");
        // A missing taskBalance or userBalance gives NaN from optDouble.
        response.taskBalance = arrayInfo.optDouble("taskBalance");
        response.userBalance = arrayInfo.optDouble("userBalance");

        return response;
    }
}
