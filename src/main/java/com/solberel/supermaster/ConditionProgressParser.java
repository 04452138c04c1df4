/*
 * Parses the condition-progress response into code, msg and a slaveCount taken from data.slaveNum.
 * Empty text returns null and malformed JSON throws JSONException. If data is absent or is not an
 * object, slaveCount is 0, so {"code":0} gives code 0 and slaveCount 0.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ConditionProgressParser implements Parser<ConditionProgressResult> {
    @Override
    public ConditionProgressResult parse(String result) throws JSONException {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        ConditionProgressResult conditionProgressResult = new ConditionProgressResult();
        JSONObject jsonObject = new JSONObject(result);

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        conditionProgressResult.code = code;
        conditionProgressResult.msg = msg;
        JSONObject data = jsonObject.optJSONObject("data");
        conditionProgressResult.slaveCount = data != null ? data.optInt("slaveNum") : 0;

        return conditionProgressResult;
    }
}
