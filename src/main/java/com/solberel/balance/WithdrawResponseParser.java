/*
 * Reads a withdraw JSON body into a WithdrawResponse that carries only code and msg.
 */
package com.solberel.balance;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawResponseParser implements Parser<WithdrawResponse> {

    @Override
    public WithdrawResponse parse(String data) throws JSONException {
        // An empty body gives null, which WithdrawPresenter reports as a failed withdrawal.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        WithdrawResponse response = new WithdrawResponse();
        JSONObject json = new JSONObject(data);
        // A missing "code" reads as 0, which counts as success.
        int code = json.optInt("code");
        String msg = json.optString("msg");
        response.code = code;
        response.msg = msg;
        return response;
    }
}
