package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/**
 * Reads only code and msg from the binding reply. An empty body yields null, and the data object,
 * and with it smsCode, is never read.
 */
public class BindPhoneResultParser implements IBaseParser<BindPhoneResult> {
    @Override
    public BindPhoneResult parse(String jsonStr) throws Exception {
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        BindPhoneResult result = new BindPhoneResult();
        // Malformed JSON makes this constructor throw out of parse.
        JSONObject object = new JSONObject(jsonStr);
        int code = object.optInt("code");
        String msg = object.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
