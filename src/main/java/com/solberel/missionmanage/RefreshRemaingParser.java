/*
 * Parses the remaining-refresh reply into a RefreshRemaingBean: code and msg are read as in the
 * cancel parser, plus the count stored under data.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class RefreshRemaingParser implements IBaseParser<RefreshRemaingBean> {
    @Override
    public RefreshRemaingBean parse(String response) throws Exception {
        if(TextUtils.isEmpty(response)) {
            return null;
        }

        RefreshRemaingBean resp = new RefreshRemaingBean();

        JSONObject object = new JSONObject(response);
        int code = object.optInt("code");
        String msg = object.optString("msg");

        resp.code = code;
        resp.msg = msg;

        // data is read as a plain int, so when it is absent or not numeric, num stays 0.
        resp.num = object.optInt("data");

        return resp;
    }
}
