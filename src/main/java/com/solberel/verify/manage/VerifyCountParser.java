/*
 * Parses the per-status count reply into VerifyStatusCounts: code and msg come from the top level
 * and six integers come from the nested data object. Each data key is copied into one count field
 * in the order written, and optInt turns a missing key into 0.
 */
package com.solberel.verify.manage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyCountParser implements Parser<VerifyStatusCounts> {
    @Override
    public VerifyStatusCounts parse(String s) throws JSONException {
        // Null or empty text gives null rather than an empty result, so callers must handle null.
        if (TextUtils.isEmpty(s)) {
            return null;
        }

        VerifyStatusCounts ret = new VerifyStatusCounts();

        JSONObject jsonObject = new JSONObject(s);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        ret.code = code;
        ret.msg = msg;

        JSONObject dataObject;
        dataObject = jsonObject.optJSONObject("data");
        // Without a data object the result carries only code and msg, and no count field is
        // assigned.
        if (dataObject == null){
            return ret;
        }
        int receiveNum = dataObject.optInt("receive");
        int refuseNum = dataObject.optInt("refuse");
        int waitVerifyNum = dataObject.optInt("waitVerify");
        int completeNum = dataObject.optInt("complete");
        int recheckNum = dataObject.optInt("recheck");
        int complaintNum = dataObject.optInt("complaint");

        ret.pendingCount = receiveNum;
        ret.processingCount = refuseNum;
        ret.refusedCount = waitVerifyNum;
        ret.appealingCount = completeNum;
        ret.finishedCount = recheckNum;
        ret.closedCount = complaintNum;

        return ret;
    }
}
