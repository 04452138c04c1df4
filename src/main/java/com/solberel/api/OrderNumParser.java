/*
 * Turns a JSON response body into MessageCounts for the network library's Parser contract. It
 * copies the top-level code and msg, then six per-status order counts from the nested data object.
 */
package com.solberel.api;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderNumParser implements Parser<MessageCounts> {

    @Override
    public MessageCounts parse(String s) throws JSONException {
        // An empty or null body yields null instead of an object.
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        MessageCounts messageCounts = new MessageCounts();
        // Malformed JSON throws JSONException out of parse.
        JSONObject jsonObject = new JSONObject(s);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        messageCounts.code = code;
        messageCounts.msg = msg;

        JSONObject dataObject = jsonObject.optJSONObject("data");
        // Without a data object, the code and msg already filled in are dropped and null is
        // returned.
        if (dataObject == null) {
            return null;
        }
        dataObject.optInt("cancel");
        // optInt yields 0 for a missing key, so an absent count becomes 0 rather than failing the
        // parse.
        int receive = dataObject.optInt("receive");
        int refuse = dataObject.optInt("refuse");
        dataObject.optInt("overTime");
        int waitVerify = dataObject.optInt("waitVerify");
        int complete = dataObject.optInt("complete");
        int recheck = dataObject.optInt("recheck");
        int complaint = dataObject.optInt("complaint");

        messageCounts.receive = receive;
        messageCounts.refuse = refuse;
        messageCounts.waitVerify = waitVerify;
        messageCounts.complete = complete;
        messageCounts.recheck = recheck;
        messageCounts.complaint = complaint;

        return messageCounts;
    }
}
