/*
 * Parses the charge reply into code and msg only. Empty or null input returns null, which
 * SecurityFundChargePresenter shows as a fixed message; absent keys give 0 and an empty string.
 */
package com.solberel.balance;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class SecurityFundChargeResultParser implements IBaseParser<SecurityFundChargeResult> {

    @Override
    public SecurityFundChargeResult parse(String jsonStr) throws Exception {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        SecurityFundChargeResult result = new SecurityFundChargeResult();
        JSONObject jsonObject = new JSONObject(jsonStr);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;

        return result;
    }
}
