/*
 * Turns the token-update reply body into an AutoLoginResult, taking code and msg from the top
 * level and the profile fields from the nested data object.
 */
package com.solberel.login;

import org.json.JSONException;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class AutoLoginParser implements IBaseParser<AutoLoginResult> {
    @Override
    public AutoLoginResult parse(String stringObject) throws Exception {
        // An empty or null body gives null, which AutoLoginCtrl handles the same way as a failed
        // code.
        if(TextUtils.isEmpty(stringObject)){
            return null;
        }
        // A malformed body makes the JSONObject constructor throw, and the exception propagates
        // out of parse.
        JSONObject object = new JSONObject(stringObject);
        AutoLoginResult result = new AutoLoginResult();
        // optInt gives 0 when code is absent or not numeric, and 0 is the value callers treat as
        // success.
        int code = object.optInt("code");
        String msg = object.optString("msg");
        result.code = code;
        result.msg = msg;

        // Without a data object the result keeps only code and msg, and the profile fields stay at
        // their Java defaults of 0 and null.
        JSONObject data = object.optJSONObject("data");
        if(data == null){
            return result;
        }
        // Missing keys fall back to 0 from optInt and optLong and to an empty string from
        // optString, so a partial data object still yields a fully set result.
        int id = data.optInt("id");
        String phoneNumber = data.optString("phoneNumber");
        String nickName = data.optString("nickName");
        String wxOpenid = data.optString("wxOpenid");
        String wxNickName = data.optString("wxNickName");
        String alipayAccount = data.optString("alipayAccount");
        String alipayNickName = data.optString("alipayNickName");
        String deviceId = data.optString("deviceId");
        int upperUserId = data.optInt("upperUserId");
        int lowerOneCount = data.optInt("lowerOneCount");
        int lowerTwoCount = data.optInt("lowerTwoCount");
        String inviteCode = data.optString("inviteCode");
        int isBlacklist = data.optInt("isBlacklist");
        int isDelete = data.optInt("isDelete");
        long createTime = data.optLong("createTime");
        long updateTime = data.optLong("updateTime");
        String wxUnionid = data.optString("wxUnionid");
        int isActive = data.optInt("isActive");
        int isMemOrMaster = data.optInt("isMemOrMaster");
        int superMaster = data.optInt("superMaster");
        String avatar = data.optString("avatar");


        result.id = id;
        result.phoneNumber = phoneNumber;
        result.nickName = nickName;
        result.wxOpenid = wxOpenid;
        result.wxNickName = wxNickName;
        result.alipayAccount = alipayAccount;
        result.alipayNickName = alipayNickName;
        result.deviceId = deviceId;
        result.upperUserId = upperUserId;
        result.lowerOneCount = lowerOneCount;
        result.lowerTwoCount = lowerTwoCount;
        result.inviteCode = inviteCode;
        result.isBlacklist = isBlacklist;
        result.isDelete = isDelete;
        result.createTime = createTime;
        result.updateTime = updateTime;
        result.wxUnionid = wxUnionid;
        result.isActive = isActive;
        result.isMemOrMaster = isMemOrMaster;
        result.superMaster = superMaster;
        result.avatar = avatar;
        return result;
    }

}
