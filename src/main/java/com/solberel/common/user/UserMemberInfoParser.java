/*
 * Turns a JSON response body into a UserMemberInfo. Empty input yields null; otherwise code and
 * msg are copied from the top level, and the member fields come from the nested "data" object.
 * Missing keys fall back to the org.json opt defaults: 0 for numbers, "" for strings and NaN for
 * doubles. Invalid JSON makes the JSONObject constructor throw, and parse passes that on to its
 * caller.
 */
package com.solberel.common.user;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class UserMemberInfoParser implements IBaseParser<UserMemberInfo> {
    @Override
    public UserMemberInfo parse(String json) throws Exception {
        // Both null and "" return null rather than an empty object, so callers must check for null
        // before reading code.
        if (TextUtils.isEmpty(json)) {
            return null;
        }

        JSONObject jo = new JSONObject(json);

        UserMemberInfo memberInfo = new UserMemberInfo();

        // code
        int code = jo.optInt("code");

        // msg
        String msg = jo.optString("msg");

        // 设置参数
        memberInfo.code = code;
        memberInfo.msg = msg;
        //data
        JSONObject joData = jo.optJSONObject("data");
        // Without a "data" object only code and msg are set; every member field below is read from it.
        if (joData == null) {
            return memberInfo;
        }
        String id = joData.optString("id");
        int taskUserId = joData.optInt("taskUserId");
        String memName = joData.optString("memName");
        int taskPublishNum = joData.optInt("taskPublishNum");
        // optDouble returns NaN when the key is absent or not numeric, so taskDiscount and
        // serviceCharge can be NaN rather than 0.
        double taskDiscount = joData.optDouble("taskDiscount");
        // Narrowed from double to float; a missing value stays NaN after the cast.
        float withdraw = (float)joData.optDouble("withdraw");
        long updateTime = joData.optLong("updateTime");
        long untilTime = joData.optLong("untilTime");
        long createTime = joData.optLong("createTime");
        int status = joData.optInt("status");
        double serviceCharge = joData.optDouble("serviceCharge");


        memberInfo.id = id;
        memberInfo.taskUserId = taskUserId;
        memberInfo.memName = memName;
        memberInfo.taskPublishNum = taskPublishNum;
        memberInfo.taskDiscount = taskDiscount;
        memberInfo.withdraw = withdraw;
        memberInfo.updateTime = updateTime;
        memberInfo.untilTime = untilTime;
        memberInfo.createTime = createTime;
        memberInfo.status = status;
        memberInfo.serviceCharge = serviceCharge;
        return memberInfo;
    }
}
