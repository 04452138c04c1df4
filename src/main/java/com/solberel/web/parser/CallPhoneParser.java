/*
 * Builds a phone-call bean from a JSON string, copying its "phone" field into the bean's number.
 * Null or empty input returns null.
 */
package com.solberel.web.parser;

import com.quarinia.dm.networklib.core.IBaseParser;

import android.text.TextUtils;

import com.solberel.web.bean.CallPhoneBean;

import org.json.JSONObject;

public class CallPhoneParser implements IBaseParser<CallPhoneBean> {
    @Override
    public CallPhoneBean parse(String originStr) throws Exception {
        // Callers must null-check the result, since blank input is not treated as an error.
        if (TextUtils.isEmpty(originStr)) {
            return null;
        }
        // Malformed JSON throws a JSONException, which reaches the caller through the throws
        // clause.
        JSONObject object = new JSONObject(originStr);
        String phone = object.optString("phone");
        CallPhoneBean bean = new CallPhoneBean("call_phone");
        bean.phoneNum = phone;
        return bean;
    }
}
