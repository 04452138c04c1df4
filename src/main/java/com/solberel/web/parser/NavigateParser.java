/*
 * Parses a JSON string into a navigation bean holding a latitude, longitude and address. Null or
 * empty input returns null.
 */
package com.solberel.web.parser;

import com.quarinia.dm.networklib.core.IBaseParser;

import android.text.TextUtils;

import com.solberel.web.bean.NavigateBean;

import org.json.JSONObject;

public class NavigateParser implements IBaseParser<NavigateBean> {
    @Override
    public NavigateBean parse(String originStr) throws Exception {
        if (TextUtils.isEmpty(originStr)) {
            return null;
        }
        JSONObject object = new JSONObject(originStr);
        // optDouble yields NaN when a key is missing or not numeric, so for {"address":"x"} both
        // coordinates become NaN. Callers should check with Double.isNaN before using them.
        double lon = object.optDouble("lon");
        double lat = object.optDouble("lat");
        String address = object.optString("address");
        NavigateBean bean = new NavigateBean("navigate");
        bean.lat = lat;
        bean.lon = lon;
        bean.address = address;
        return bean;
    }
}
