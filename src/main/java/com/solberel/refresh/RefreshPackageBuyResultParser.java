/*
 * Turns a purchase response body into a RefreshPackageBuyResult holding just its code and msg.
 */
package com.solberel.refresh;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class RefreshPackageBuyResultParser implements IBaseParser<RefreshPackageBuyResult> {

    @Override
    public RefreshPackageBuyResult parse(String s) throws Exception {
        // A null or empty body yields null, which the presenter reports as no server response;
        // missing keys give code 0 and an empty msg through optInt and optString.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        RefreshPackageBuyResult bean = new RefreshPackageBuyResult();
        JSONObject json = new JSONObject(s);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        bean.code = code;
        bean.msg = msg;

        return bean;
    }
}
