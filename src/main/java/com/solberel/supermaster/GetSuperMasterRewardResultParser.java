/*
 * Reads only the top-level code and msg from the reward-claim reply into a
 * GetSuperMasterRewardResult. Empty input gives null, and malformed JSON makes the JSONObject
 * constructor throw out of parse.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class GetSuperMasterRewardResultParser implements IBaseParser<GetSuperMasterRewardResult> {
    @Override
    public GetSuperMasterRewardResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        GetSuperMasterRewardResult result = new GetSuperMasterRewardResult();
        JSONObject jsonObject = new JSONObject(json);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;

        return result;
    }
}
