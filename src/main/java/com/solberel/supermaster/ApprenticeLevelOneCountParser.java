/*
 * Turns the JSON reply for the user's first-level apprentice count into an
 * ApprenticeLevelOneCountResult, copying code and msg from the top level and slaveNum from the
 * data object.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class ApprenticeLevelOneCountParser implements IBaseParser<ApprenticeLevelOneCountResult> {
    @Override
    public ApprenticeLevelOneCountResult parse(String json) throws Exception {
        // Null or empty input gives null rather than a result, so callers must check for it.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        ApprenticeLevelOneCountResult result = new ApprenticeLevelOneCountResult();
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        JSONObject dataObj = jsonObject.optJSONObject("data");
        // If data is missing or not an object, slaveNum stays 0; optInt also gives 0 when the key
        // is absent.
        result.slaveNum = dataObj != null ? dataObj.optInt("slaveNum") : 0;

        return result;
    }
}
