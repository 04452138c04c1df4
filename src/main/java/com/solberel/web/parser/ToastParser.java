/*
 * Parses a JSON string into a toast bean carrying the "text" field to display. Null or empty input
 * returns null.
 */
package com.solberel.web.parser;

import com.quarinia.dm.networklib.core.IBaseParser;

import android.text.TextUtils;

import com.solberel.web.bean.ToastBean;

import org.json.JSONObject;

public class ToastParser implements IBaseParser<ToastBean> {

    @Override
    public ToastBean parse(String originStr) throws Exception {
        if (TextUtils.isEmpty(originStr)) {
            return null;
        }
        // Malformed input throws here. A valid object without "text" yields an empty message.
        JSONObject jsonObject = new JSONObject(originStr);
        String text = jsonObject.optString("text");
        ToastBean bean = new ToastBean("toast");
        bean.text = text;
        return bean;
    }
}
