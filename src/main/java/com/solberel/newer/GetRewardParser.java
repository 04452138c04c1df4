/*
 * Parses the reply to a reward claim into a GetRewardResult holding only code and msg; an empty or
 * null body returns null, and malformed JSON throws from the JSONObject constructor.
 */
package com.solberel.newer;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/**
 * 新手福利-领取继续任务奖励
 */
public class GetRewardParser implements IBaseParser<GetRewardResult> {

    @Override
    public GetRewardResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        GetRewardResult bean = new GetRewardResult();

        JSONObject obj = new JSONObject(json);
        // Missing keys read as 0 and as an empty string.
        int code = obj.optInt("code");
        String msg = obj.optString("msg");

        bean.code = code;
        bean.msg = msg;

        return bean;
    }
}
