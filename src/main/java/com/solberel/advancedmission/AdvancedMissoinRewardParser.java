/*
 * Parses the reward-claim response into an AdvancedMissoinRewardResult carrying only the code and
 * msg fields; no data object is read.
 */
package com.solberel.advancedmission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class AdvancedMissoinRewardParser implements IBaseParser<AdvancedMissoinRewardResult> {

    @Override
    public AdvancedMissoinRewardResult parse(String jsonStr) throws Exception {
        // Empty or null input gives null. A missing code becomes 0 through optInt, and a missing
        // msg becomes an empty string.
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        AdvancedMissoinRewardResult result = new AdvancedMissoinRewardResult();
        JSONObject jsonObject = new JSONObject(jsonStr);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
