/*
 * Parses an approve response, keeping only the top-level code and msg. Empty content gives null,
 * and malformed JSON throws.
 */
package com.solberel.verify.manage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class VerifyAgreeResultParser implements IBaseParser<VerifyAgreeResult> {
    @Override
    public VerifyAgreeResult parse(String content) throws Exception {
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        VerifyAgreeResult resultParser = new VerifyAgreeResult();
        JSONObject json = new JSONObject(content);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        resultParser.code = code;
        resultParser.msg = msg;
        // Nothing under data is read, because VerifyAgreeResult declares no fields of its own.
        return resultParser;
    }
}
