/*
 * Builds a FundBalance from a JSON body, reading code and msg at the top level and income from the
 * nested "data" object.
 */
package com.solberel.balance;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class FundBalanceParser implements Parser<FundBalance> {

    @Override
    public FundBalance parse(String data) throws JSONException {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        FundBalance fund = new FundBalance();
        JSONObject json = new JSONObject(data);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        fund.code = code;
        fund.msg = msg;
        JSONObject obj = json.optJSONObject("data");
        // Without "data" the whole result is null even though code and msg were read, so callers
        // see the same outcome as for an empty body.
        if (obj == null) {
            return null;
        }
        double income = obj.optDouble("income");
        fund.income = income;
        return fund;
    }
}
