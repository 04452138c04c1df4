/*
 * Turns the JSON reply to a cancel-refresh request into a RefreshCancleBean holding only code and
 * msg, or returns null when the reply text is null or empty.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class RefreshCancleParser implements IBaseParser<RefreshCancleBean> {
    @Override
    public RefreshCancleBean parse(String response) throws Exception {
        if(TextUtils.isEmpty(response)) {
            return null;
        }

        RefreshCancleBean resp = new RefreshCancleBean();

        JSONObject object = new JSONObject(response);
        // A missing code reads as 0, which the presenters treat as success.
        int code = object.optInt("code");
        String msg = object.optString("msg");

        resp.code = code;
        resp.msg = msg;

        return resp;
    }
}
