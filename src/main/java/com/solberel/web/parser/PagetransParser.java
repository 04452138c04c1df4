/*
 * Turns a JSON string into a page-transition bean carrying the "pagetrans" field as a string. Null
 * or empty input returns null.
 */
package com.solberel.web.parser;

import com.quarinia.dm.networklib.core.IBaseParser;

import android.text.TextUtils;

import com.solberel.web.bean.PagetransBean;

import org.json.JSONObject;

public class PagetransParser implements IBaseParser<PagetransBean> {
    @Override
    public PagetransBean parse(String originStr) throws Exception {
        if (TextUtils.isEmpty(originStr)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(originStr);
        // A missing key gives an empty string rather than null, and a numeric value is converted
        // to its text form.
        String pagetrans = jsonObject.optString("pagetrans");
        PagetransBean bean = new PagetransBean("pagetrans");
        bean.pagetrans = pagetrans;
        return bean;
    }
}
