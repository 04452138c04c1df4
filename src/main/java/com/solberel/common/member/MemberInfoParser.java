/*
 * Builds a MemberInfo from a JSON response string. The top-level code and msg go into the
 * BaseResponse fields, and the member values come from the nested data object. Any key that is
 * missing falls back to the default of its optX accessor.
 */
package com.solberel.common.member;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class MemberInfoParser implements Parser<MemberInfo> {
    @Override
    public MemberInfo parse(String content) throws JSONException {
        // Null or empty input returns null rather than an empty response. Text that is not a JSON
        // object throws JSONException from the constructor.
        if (TextUtils.isEmpty(content))
            return null;
        JSONObject json = new JSONObject(content);

        MemberInfo response = new MemberInfo();

        int code = json.optInt("code");
        String msg = json.optString("msg");

        response.code = code;
        response.msg = msg;

        JSONObject arrayInfo = json.optJSONObject("data");
        // With no data object, the caller still gets code and msg, and the member fields keep
        // their defaults.
        if (null == arrayInfo) {
            return response;
        }
        String id = arrayInfo.optString("id");
        int taskUserId = arrayInfo.optInt("taskUserId");
        response.memberName = arrayInfo.optString("memName");
        int taskPublishNum = arrayInfo.optInt("taskPublishNum");
        // optDouble yields NaN for a missing or non-numeric key, so taskDiscount and serviceCharge
        // can be NaN rather than 0.
        response.taskDiscount = arrayInfo.optDouble("taskDiscount");
        // The double is narrowed to float, so, for example, 0.1 is held as about 0.10000000149.
        response.withdraw = (float)arrayInfo.optDouble("withdraw");
        long updateTime = arrayInfo.optLong("updateTime");
        response.untilTime = arrayInfo.optLong("untilTime");
        long createTime = arrayInfo.optLong("createTime");
        response.status = arrayInfo.optInt("status");
        response.serviceCharge = arrayInfo.optDouble("serviceCharge");
        return response;
    }
}
