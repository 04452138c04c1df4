/*
 * Turns the order-status JSON into a ChargeOderResult, copying the top-level code and msg and,
 * when a data object exists, its status and amount.
 */
package com.solberel.charge;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class ChargeOrderResultParser implements IBaseParser<ChargeOderResult> {

    @Override
    public ChargeOderResult parse(String rlt) throws Exception {
        // An empty or null reply yields null rather than an exception.
        if(TextUtils.isEmpty(rlt)) {
            return null;
        }

        ChargeOderResult result = new ChargeOderResult();
        JSONObject json = new JSONObject(rlt);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        result.code = code;
        result.msg = msg;

        JSONObject data = json.optJSONObject("data");
        if(data != null) {
            result.platformStatus = data.optString("platformStatus");
            // optDouble gives NaN when payAmount is absent, which replaces the 0 default.
            result.payAmount = data.optDouble("payAmount");
        }
        return result;
    }
}
