/*
 * Parses the complaint response body into a VerifyReportResult, reading only code and msg.
 */
package com.solberel.verify.report;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class VerifyReportResultParser implements IBaseParser<VerifyReportResult> {
    @Override
    public VerifyReportResult parse(String input) throws Exception {
        // Empty input returns null for the presenter to report as no response. A missing code
        // reads as 0, which the presenter treats as success.
        if (TextUtils.isEmpty(input)) return null;

        VerifyReportResult result = new VerifyReportResult();
        JSONObject json = new JSONObject(input);
        result.code = json.optInt("code");
        result.msg = json.optString("msg");

        return result;
    }
}
