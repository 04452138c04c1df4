/*
 * Turns the JSON body of the token-update reply into the UserInfoResponse that AutoLoginHelper
 * reads. Empty input gives null, which that caller treats as a failed refresh. Otherwise code and
 * msg are always set, and the user fields are filled only when a "data" object is present.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * User info parser
 */
public class UserInfoResponseParser implements Parser<UserInfoResponse> {

    @Override
    public UserInfoResponse parse(String source) throws JSONException {
        if (TextUtils.isEmpty(source)) {
            return null;
        }

        // Malformed JSON throws JSONException out of parse; only empty input is handled without an
        // exception.
        JSONObject jsonObject = new JSONObject(source);
        UserInfoResponse userInfoResult = new UserInfoResponse();
        // optInt gives 0 when "code" is absent or not numeric, and 0 is the value AutoLoginHelper
        // treats as success.
        int code = jsonObject.optInt("code");
        String msg = jsonObject.optString("msg");
        userInfoResult.code = code;
        userInfoResult.msg = msg;

        JSONObject dataObject = jsonObject.optJSONObject("data");
        if (dataObject == null) {
            // Without data the caller gets only code and msg.
            return userInfoResult;
        }

        // Several JSON keys differ from the field names (phoneNumber, wxOpenid, alipayNickName,
        // isBlacklist, isMemOrMaster); a missing key reads as 0 or "" through the opt getters.
        int userId = dataObject.optInt("id");
        String mobile = dataObject.optString("phoneNumber");
        String nickName = dataObject.optString("nickName");
        String wxOpenId = dataObject.optString("wxOpenid");
        String wxNickName = dataObject.optString("wxNickName");
        String alipayAccount = dataObject.optString("alipayAccount");
        String alipayNickname = dataObject.optString("alipayNickName");
        String deviceId = dataObject.optString("deviceId");
        int upperId = dataObject.optInt("upperUserId");
        int lowerOneCount = dataObject.optInt("lowerOneCount");
        int lowerTwoCount = dataObject.optInt("lowerTwoCount");
        String inviteCode = dataObject.optString("inviteCode");
        int blackList = dataObject.optInt("isBlacklist");
        int isDelete = dataObject.optInt("isDelete");
        // createTime and updateTime are read but not copied into the result.
        long createTime = dataObject.optLong("createTime");
        long updateTime = dataObject.optLong("updateTime");
        String wxUnionId = dataObject.optString("wxUnionid");
        int isActive = dataObject.optInt("isActive");
        int memOrMaster = dataObject.optInt("isMemOrMaster");
        int superMaster = dataObject.optInt("superMaster");
        String avatar = dataObject.optString("avatar");

        userInfoResult.userId = userId;
        userInfoResult.phone = mobile;
        userInfoResult.nickName = nickName;
        userInfoResult.wxOpenId = wxOpenId;
        userInfoResult.wxNickName = wxNickName;
        userInfoResult.alipayAccount = alipayAccount;
        userInfoResult.alipayNickname = alipayNickname;
        userInfoResult.deviceId = deviceId;
        userInfoResult.upperUserId = upperId;
        userInfoResult.lowerOneCount = lowerOneCount;
        userInfoResult.lowerTwoCount = lowerTwoCount;
        userInfoResult.inviteCode = inviteCode;
        userInfoResult.blackList = blackList;
        userInfoResult.isDelete = isDelete;
        userInfoResult.wxUnionId = wxUnionId;
        userInfoResult.isActive = isActive;
        userInfoResult.memOrMaster = memOrMaster;
        userInfoResult.superMaster = superMaster;
        userInfoResult.avatar = avatar;
        return userInfoResult;
    }
}
