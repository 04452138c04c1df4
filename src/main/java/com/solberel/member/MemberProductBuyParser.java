/*
 * Turns the purchase response JSON into a MemberProductBuyResult holding only its code and msg.
 */
package com.solberel.member;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class MemberProductBuyParser implements IBaseParser<MemberProductBuyResult> {
    @Override
    public MemberProductBuyResult parse(String response) throws Exception {
        // An empty body yields null instead of a result.
        if (TextUtils.isEmpty(response)) {
            return null;
        }

        MemberProductBuyResult bean = new MemberProductBuyResult();
        JSONObject rJson = new JSONObject(response);
        // optInt gives 0 for a missing code, the same value the cache and presenter treat as
        // success.
        int code = rJson.optInt("code");
        String msg = rJson.optString("msg");

        bean.code = code;
        bean.msg = msg;

        return bean;
    }
}
