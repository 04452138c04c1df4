/*
 * Turns the order-query response JSON into a ChargeOderResult for queryPayResult, copying code and
 * msg from the top level and platformStatus and payAmount from the nested data object.
 */
package com.solberel.charge;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class ChargeResultParser implements Parser<ChargeOderResult> {
    @Override
    public ChargeOderResult parse(String data) throws JSONException {
        // An empty body gives null, which the presenter reports as no server response.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        ChargeOderResult result = new ChargeOderResult();
        JSONObject object = new JSONObject(data);
        // The opt getters fall back to 0 and "", so a body without a code counts as success.
        int code = object.optInt("code");
        String msg = object.optString("msg");
        result.code = code;
        result.msg = msg;

        JSONObject payObject = object.optJSONObject("data");
        // Without data, the status fields keep their initial values.
        if (payObject != null) {
            result.platformStatus = payObject.optString("platformStatus");
            result.payAmount = payObject.optDouble("payAmount");
        }
        return result;
    }
}
