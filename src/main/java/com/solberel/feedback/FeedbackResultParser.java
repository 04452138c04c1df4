/*
 * Turns the feedback endpoint's JSON reply into a FeedbackResult that holds just its code and msg.
 */
package com.solberel.feedback;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class FeedbackResultParser implements IBaseParser<FeedbackResult> {
    @Override
    public FeedbackResult parse(String s) throws Exception {
        // A null or empty body yields null rather than an object, so callers must handle a null
        // result.
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        JSONObject root = new JSONObject(s);

        FeedbackResult data = new FeedbackResult();

        // optInt and optString fall back to defaults when a key is missing, so a reply without
        // them still parses.
        int code = root.optInt("code");
        String msg = root.optString("msg");
        data.code = code;
        data.msg = msg;

        return data;
    }
}
