/*
 * Turns a report response body into a ReportResponse holding only code and msg. An empty body
 * gives null, and malformed JSON throws JSONException from the JSONObject constructor.
 */
package com.solberel.mymission.report;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class ReportResponseParser2 implements Parser<ReportResponse> {
    @Override
    public ReportResponse parse(String rspData) throws JSONException {
        if (TextUtils.isEmpty(rspData)) return null;
        ReportResponse response = new ReportResponse();
        JSONObject jsonObject = new JSONObject(rspData);
        // optInt gives 0 when code is missing, which callers read as success.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;
        return response;
    }
}
