/*
 * Reads the per-status count badges from a JSON response into a NumberLabelBean, copying code and
 * msg first and then the six counts from data.
 */
package com.solberel.verify.manage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class NumberLabelParser implements IBaseParser<NumberLabelBean> {
    @Override
    public NumberLabelBean parse(String content) throws Exception {
        // Empty content gives null, not an empty bean.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        NumberLabelBean resultParser = new NumberLabelBean();
        JSONObject json = new JSONObject(content);
        int code = json.optInt("code");
        String msg = json.optString("msg");
        resultParser.code = code;
        resultParser.msg = msg;

        JSONObject data = json.optJSONObject("data");
        // With no data object every count stays at its default of 0, so a failed response reads
        // the same as all-zero counts; check code to tell them apart.
        if (data == null) {
            return resultParser;
        }

        // Each count that is missing or not numeric becomes 0 through optInt.
        int receive = data.optInt("receive");
        int refuse = data.optInt("refuse");
        int waitVerify = data.optInt("waitVerify");
        int complete = data.optInt("complete");
        int recheck = data.optInt("recheck");
        int complaint = data.optInt("complaint");

        resultParser.receive = receive;
        resultParser.refuse = refuse;
        resultParser.waitVerify = waitVerify;
        resultParser.complete = complete;
        resultParser.recheck = recheck;
        resultParser.complaint = complaint;

        return resultParser;
    }
}
