/*
 * Parses the cashout reply into code and msg only. Empty or null input returns null, which
 * BalancePresenter shows as a fixed failure message; absent keys give 0 and an empty string.
 */
package com.solberel.balance;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class SecurityFundCashoutResultParser implements IBaseParser<SecurityFundCashoutResult> {

    @Override
    public SecurityFundCashoutResult parse(String jsonStr) throws Exception {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        SecurityFundCashoutResult result = new SecurityFundCashoutResult();
        JSONObject jsonObject = new JSONObject(jsonStr);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;

        return result;
    }
}
