/*
 * Reads code and msg from the JSON answer. A missing code becomes 0 and a missing msg becomes an
 * empty string; text that is not a JSON object throws.
 */
package com.solberel.cashout.identity;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class IdentityResultParser implements IBaseParser<IdentityResult> {

    @Override
    public IdentityResult parse(String response) throws Exception {
        JSONObject jsonObject = new JSONObject(response);
        IdentityResult result = new IdentityResult();
        result.code = jsonObject.optInt("code");
        result.msg = jsonObject.optString("msg");
        return result;
    }
}
