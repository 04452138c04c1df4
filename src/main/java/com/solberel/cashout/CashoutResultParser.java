/*
 * Turns a raw JSON response body into a CashoutResult that holds only the top-level code and msg;
 * any other keys in the body are ignored.
 */
package com.solberel.cashout;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class CashoutResultParser implements IBaseParser<CashoutResult> {
    @Override
    public CashoutResult parse(String rawData) throws Exception {
        // An empty or null body returns null instead of an object, so callers must check for null
        // before they read code.
        if (TextUtils.isEmpty(rawData)) {
            return null;
        }

        CashoutResult cashoutResult = new CashoutResult();
        JSONObject jsonObject = new JSONObject(rawData);
        // A missing key yields a default (0 for code) instead of throwing, but malformed JSON
        // still throws from the JSONObject constructor.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        cashoutResult.code = code;
        cashoutResult.msg = msg;

        return cashoutResult;
    }
}
