/*
 * Turns a submission response body into a RecheckCommitResult by copying only code and msg. An
 * empty body yields null, which the presenter reports as a failed submission.
 */
package com.solberel.recheck;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class RecheckCommitResultParser implements IBaseParser<RecheckCommitResult> {
    @Override
    public RecheckCommitResult parse(String str) throws Exception {
        if (TextUtils.isEmpty(str))
            return null;
        RecheckCommitResult result = new RecheckCommitResult();
        JSONObject jsonObject = new JSONObject(str);
        // optInt gives 0 when code is missing, and the presenter counts 0 as success.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        result.code = code;
        result.msg = msg;
        return result;
    }
}
