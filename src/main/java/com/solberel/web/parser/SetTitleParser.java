/*
 * Reads the "title" field of a JSON string into a set-title bean. Null or empty input returns
 * null, and malformed JSON throws.
 */
package com.solberel.web.parser;

import com.quarinia.dm.networklib.core.IBaseParser;

import android.text.TextUtils;

import com.solberel.web.bean.SetTitleBean;

import org.json.JSONObject;

public class SetTitleParser implements IBaseParser<SetTitleBean> {
    @Override
    public SetTitleBean parse(String originStr) throws Exception {
        if (TextUtils.isEmpty(originStr)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(originStr);
        // A missing "title" leaves the bean holding an empty string, not null.
        String title = jsonObject.optString("title");
        SetTitleBean bean = new SetTitleBean("set_title");
        bean.title = title;
        return bean;
    }
}
