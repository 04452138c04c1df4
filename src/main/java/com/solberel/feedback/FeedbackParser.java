/*
 * Turns the feedback response body into a FeedbackResult holding only code and msg, and returns
 * null for an empty body.
 */
package com.solberel.feedback;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈结果解析器
 */
public class FeedbackParser implements Parser<FeedbackResult> {
    @Override
    public FeedbackResult parse(String data) throws JSONException {
        if(TextUtils.isEmpty(data)){
            return null;
        }

        JSONObject json = new JSONObject(data);
        FeedbackResult result = new FeedbackResult();
        // A missing code reads as 0, which the presenter treats as success.
        int code = json.optInt("code");
        String msg = json.optString("msg");

        result.code = code;
        result.msg = msg;

        return result;
    }
}
