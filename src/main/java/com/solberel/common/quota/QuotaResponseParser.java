/*
 * Turns the quota endpoint's JSON into a QuotaResponse, with code and msg from the top level and
 * the counts from the data object.
 */
package com.solberel.common.quota;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class QuotaResponseParser implements Parser<QuotaResponse> {
    @Override
    public QuotaResponse parse(String responseString) throws JSONException {
        // Null or empty text gives null; malformed JSON throws JSONException.
        if (TextUtils.isEmpty(responseString)) {
            return null;
        }

        QuotaResponse quotaResponse = new QuotaResponse();
        JSONObject jsonObject = new JSONObject(responseString);
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        quotaResponse.code = code;
        quotaResponse.msg = msg;

        jsonObject = jsonObject.optJSONObject("data");
        if (jsonObject == null) {
            // Unlike CategoryListResponseParser, a missing data object returns null, and the code
            // and msg already read are lost.
            return null;
        }
        quotaResponse.id = jsonObject.optInt("id");
        // Missing number fields read as 0 through optInt.
        quotaResponse.num = jsonObject.optInt("num");
        quotaResponse.applyNum = jsonObject.optInt("applyNum");
        quotaResponse.maximum = jsonObject.optInt("maximum");
        return quotaResponse;
    }
}
