package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/**
 * Builds a GetVerifyCodeResult from the SMS-code reply. An empty body gives null, and a missing
 * data object leaves tip null.
 */
public class GetVerifyCodeResultParser implements IBaseParser<GetVerifyCodeResult> {
    @Override
    public GetVerifyCodeResult parse(String jsonStr) throws Exception {
        if(TextUtils.isEmpty(jsonStr)){
            return null;
        }
        GetVerifyCodeResult result = new GetVerifyCodeResult();
        JSONObject object = new JSONObject(jsonStr);
        int code = object.optInt("code");
        String msg = object.optString("msg");
        result.code = code;
        result.msg = msg;

        JSONObject data = object.optJSONObject("data");
        if(data == null){
            return result;
        }
        // The tip comes from the data object's own code key, which is separate from the top-level
        // numeric code read above.
        String tip = data.optString("code");
        result.tip = tip;
        return result;
    }
}
