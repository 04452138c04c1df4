/*
 * Builds a MissionSetTopResult from a JSON response's code and msg.
 */
package com.solberel.missionmanage;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class MissionSetTopResultParser implements IBaseParser<MissionSetTopResult> {
    @Override
    public MissionSetTopResult parse(String string) throws Exception {
        // Null or empty input returns null rather than a bean.
        if (TextUtils.isEmpty(string)) {
            return null;
        } else {
            MissionSetTopResult bean = new MissionSetTopResult();
            // Malformed JSON throws here; missing keys later give code 0 and an empty msg.
            JSONObject object = new JSONObject(string);
            int code = object.optInt("code");
            String msg = object.optString("msg");
            bean.code = code;
            bean.msg = msg;
            return bean;
        }
    }
}
