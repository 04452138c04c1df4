/*
 * Turns a nickname-change response body into a ModifyNicknameResult; an empty body yields null,
 * and malformed JSON throws.
 */
package com.solberel.personalinfo;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class ModifyNicknameResultParser implements IBaseParser<ModifyNicknameResult> {

    @Override
    public ModifyNicknameResult parse(String responseStr) throws Exception {
        if (TextUtils.isEmpty(responseStr)) {
            return null;
        }
        ModifyNicknameResult result = new ModifyNicknameResult();
        JSONObject jsonObj = new JSONObject(responseStr);
        // optInt and optString give 0 and an empty string when the keys are missing.
        int code = jsonObj.optInt("code");
        String msg = jsonObj.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
