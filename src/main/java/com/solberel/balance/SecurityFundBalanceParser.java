/*
 * Parses the fund balance reply into a SecurityFundBalanceResult. It takes code and msg from the
 * top level and income from the data object.
 */
package com.solberel.balance;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class SecurityFundBalanceParser implements IBaseParser<SecurityFundBalanceResult> {

    @Override
    public SecurityFundBalanceResult parse(String jsonStr) throws Exception {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        SecurityFundBalanceResult result = new SecurityFundBalanceResult();
        JSONObject jsonObject = new JSONObject(jsonStr);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        JSONObject dataJson = jsonObject.optJSONObject("data");
        // No data object means the method returns null, even though code and msg were already
        // read.
        if (dataJson == null) {
            return null;
        }
        // optDouble gives NaN, not 0, when income is absent, so the field's 0 default is
        // overwritten.
        double income = dataJson.optDouble("income");
        result.income = income;
        return result;
    }
}
