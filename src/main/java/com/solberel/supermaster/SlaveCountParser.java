/*
 * Parses the slave-count response into code, msg and a slaveCount taken from data.slaveNum. Empty
 * text returns null and malformed JSON throws JSONException. With no data object, slaveCount keeps
 * its field default of 0, so a missing count reads the same as zero.
 */
package com.solberel.supermaster;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class SlaveCountParser implements Parser<SlaveCountResult> {
    @Override
    public SlaveCountResult parse(String result) throws JSONException {
        if (TextUtils.isEmpty(result)) {
            return null;
        }
        SlaveCountResult slaveCountResult = new SlaveCountResult();
        JSONObject jsonObject = new JSONObject(result);

        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        slaveCountResult.code = code;
        slaveCountResult.msg = msg;
        JSONObject data = jsonObject.optJSONObject("data");
        if (data != null) {
            slaveCountResult.slaveCount = data.optInt("slaveNum");
        }

        return slaveCountResult;
    }
}
