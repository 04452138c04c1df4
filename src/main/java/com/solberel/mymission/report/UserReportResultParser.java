/*
 * Turns the report reply body into a UserReportResult holding only code and msg. An empty or null
 * body yields null, and malformed JSON makes the JSONObject constructor throw out of parse.
 */
package com.solberel.mymission.report;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/*
 * 用户举报接口返回解析
 */

public class UserReportResultParser implements IBaseParser<UserReportResult> {

    @Override
    public UserReportResult parse(String json) throws Exception {
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        UserReportResult bean = new UserReportResult();

        JSONObject obj = new JSONObject(json);

        // A missing code reads as 0, which the presenter treats as success.
        int code = obj.optInt("code");
        String msg = obj.optString("msg");

        bean.code = code;
        bean.msg = msg;

        return bean;
    }
}
