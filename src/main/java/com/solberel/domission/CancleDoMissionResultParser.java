/*
 * Turns the cancellation endpoint's JSON reply into a CancleDoMissionResult by copying its
 * top-level "code" and "msg" fields, or yields null for an empty body.
 */
package com.solberel.domission;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class CancleDoMissionResultParser implements IBaseParser<CancleDoMissionResult> {
    @Override
    public CancleDoMissionResult parse(String msg) throws Exception {
        // A null or empty body gives null rather than an exception, and the presenter reports that
        // as a retryable failure.
        if (TextUtils.isEmpty(msg)) {
            return null;
        }

        CancleDoMissionResult data = null;
        data = new CancleDoMissionResult();
        // Malformed JSON throws here and leaves parse through its throws clause.
        JSONObject jsonObj = new JSONObject(msg);
        // optInt gives 0 when "code" is absent, and the presenter treats 0 as success, so a reply
        // with no code counts as successful; optString likewise gives "" for a missing "msg".
        int code = jsonObj.optInt("code");
        String message = jsonObj.optString("msg");
        data.code = code;
        data.msg = message;

        return data;
    }
}
