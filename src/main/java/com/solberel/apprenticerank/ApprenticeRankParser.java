/*
 * Parses a response into an ApprenticeRankResult holding only code and msg. Empty or null input
 * returns null, and absent keys give 0 and an empty string.
 */
package com.solberel.apprenticerank;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class ApprenticeRankParser implements IBaseParser<ApprenticeRankResult> {

    @Override
    public ApprenticeRankResult parse(String jsonStr) throws Exception {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(jsonStr);
        ApprenticeRankResult result = new ApprenticeRankResult();
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
