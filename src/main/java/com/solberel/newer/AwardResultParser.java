/*
 * Parses the award claim response into an AwardResultResponse carrying only code and msg. Empty
 * input gives null, and malformed JSON throws JSONException.
 */
package com.solberel.newer;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import com.quarinia.dm.networklib.request.Parser;

public class AwardResultParser implements Parser<AwardResultResponse> {

    @Override
    public AwardResultResponse parse(String rspData) throws JSONException {
        if (TextUtils.isEmpty(rspData)) return null;
        AwardResultResponse response = new AwardResultResponse();
        JSONObject jsonObject = new JSONObject(rspData);
        // A missing code reads as 0, the value showAwardResult treats as success.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        response.code = code;
        response.msg = msg;
        return response;
    }
}
