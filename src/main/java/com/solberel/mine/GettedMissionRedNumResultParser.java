/*
 * Parses a JSON body into GettedMissionRedNumResult, copying code and msg from the top level and
 * the eight counters from the data object.
 */
package com.solberel.mine;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class GettedMissionRedNumResultParser implements IBaseParser<GettedMissionRedNumResult> {

    @Override
    public GettedMissionRedNumResult parse(String strData) throws Exception {
        // Null or empty input gives null, which MinePresenter handles by clearing the counts.
        if (TextUtils.isEmpty(strData)) {
            return null;
        }

        GettedMissionRedNumResult result = new GettedMissionRedNumResult();
        JSONObject jsObj = new JSONObject(strData);
        int code     = jsObj.optInt("code");
        String msg   = jsObj.optString("msg");

        result.code = code;
        result.msg = msg;

        JSONObject data = jsObj.optJSONObject("data");
        // No data object also gives null, discarding the code and msg already set.
        if (data == null) {
            return null;
        }

        // optInt turns a missing or non-numeric field into 0.
        result.cancel = data.optInt("cancel");
        result.receive = data.optInt("receive");
        result.refuse = data.optInt("refuse");
        result.overTime = data.optInt("overTime");
        result.waitVerify = data.optInt("waitVerify");
        result.complete = data.optInt("complete");
        result.recheck = data.optInt("recheck");
        result.complaint = data.optInt("complaint");

        return result;
    }
}
