/*
 * Turns the JSON body of a WeChat registration reply into a WXRegisterResult, reading code and
 * msg, then phoneNumber from the data object, then the nested user and token objects. Each stage
 * returns early when its object is absent, so later fields keep their defaults of null or an empty
 * string. Unlike the phone login parser, the token is only read after a user object has been
 * found.
 */
package com.solberel.login;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

/**
 * 描述：微信注册结果的解析器
 */
public class WXRegisterResultParser implements IBaseParser<WXRegisterResult> {

    @Override
    public WXRegisterResult parse(String str) throws Exception {
        // A null or empty body returns null, which the presenter reports as a failed registration;
        // malformed JSON throws out of parse.
        if(TextUtils.isEmpty(str)){
            return null;
        }
        JSONObject json = new JSONObject(str);
        WXRegisterResult wxRegisterResult = new WXRegisterResult();
        //基类BaseBean属性
        int code = json.optInt("code");
        String msg = json.optString("msg");
        wxRegisterResult.code = code;
        wxRegisterResult.msg = msg;
        //样例属性：data
        JSONObject dataObj = json.optJSONObject("data");
        // Example: a body of code 1 and msg x with no data gives code 1, msg x, an empty
        // phoneNumber, and userInfo and token null.
        if(dataObj == null){
            return wxRegisterResult;
        }
        String phoneNumber = dataObj.optString("phoneNumber");
        wxRegisterResult.phoneNumber = phoneNumber;

        //样例属性：userInfo
        JSONObject userInfo_UserObj = dataObj.optJSONObject("user");
        // Returning here skips the token as well, even when data holds a token object. For
        // example, data with phoneNumber and token but no user leaves token null.
        if(userInfo_UserObj == null){
            return wxRegisterResult;
        }

        //用户信息userinfo
        int userInfo_id = userInfo_UserObj.optInt("id");
        String userInfo_phoneNumber = userInfo_UserObj.optString("phoneNumber");
        String userInfo_nickName = userInfo_UserObj.optString("nickName");
        String userInfo_wxOpenid = userInfo_UserObj.optString("wxOpenid");
        String userInfo_wxNickName = userInfo_UserObj.optString("wxNickName");
        String userInfo_alipayAccount = userInfo_UserObj.optString("alipayAccount");
        String userInfo_alipayNickName = userInfo_UserObj.optString("alipayNickName");
        String userInfo_deviceId = userInfo_UserObj.optString("deviceId");
        int userInfo_upperUserId = userInfo_UserObj.optInt("upperUserId");
        int userInfo_lowerOneCount = userInfo_UserObj.optInt("lowerOneCount");
        int userInfo_lowerTwoCount = userInfo_UserObj.optInt("lowerTwoCount");
        String userInfo_inviteCode = userInfo_UserObj.optString("inviteCode");
        int userInfo_isBlacklist = userInfo_UserObj.optInt("isBlacklist");
        int userInfo_isDelete = userInfo_UserObj.optInt("isDelete");
        long userInfo_createTime = userInfo_UserObj.optLong("createTime");
        long userInfo_updateTime = userInfo_UserObj.optLong("updateTime");
        String userInfo_wxUnionid = userInfo_UserObj.optString("wxUnionid");
        int userInfo_isActive = userInfo_UserObj.optInt("isActive");
        int userInfo_isMemOrMaster = userInfo_UserObj.optInt("isMemOrMaster");
        int userInfo_superMaster = userInfo_UserObj.optInt("superMaster");
        String userInfo_avatar = userInfo_UserObj.optString("avatar");


        // Missing keys in user become 0, 0L or an empty string through the opt getters, so a
        // partially filled user object still produces a complete UserInfo.
        WXRegisterResult.UserInfo userInfo = new WXRegisterResult.UserInfo();

        userInfo.id = userInfo_id;
        userInfo.phoneNumber = userInfo_phoneNumber;
        userInfo.nickName = userInfo_nickName;
        userInfo.wxOpenid = userInfo_wxOpenid;
        userInfo.wxNickName = userInfo_wxNickName;
        userInfo.alipayAccount = userInfo_alipayAccount;
        userInfo.alipayNickName = userInfo_alipayNickName;
        userInfo.deviceId = userInfo_deviceId;
        userInfo.upperUserId = userInfo_upperUserId;
        userInfo.lowerOneCount = userInfo_lowerOneCount;
        userInfo.lowerTwoCount = userInfo_lowerTwoCount;
        userInfo.inviteCode = userInfo_inviteCode;
        userInfo.isBlacklist = userInfo_isBlacklist;
        userInfo.isDelete = userInfo_isDelete;
        userInfo.createTime = userInfo_createTime;
        userInfo.updateTime = userInfo_updateTime;
        userInfo.wxUnionid = userInfo_wxUnionid;
        userInfo.isActive = userInfo_isActive;
        userInfo.isMemOrMaster = userInfo_isMemOrMaster;
        userInfo.superMaster = userInfo_superMaster;
        userInfo.avatar = userInfo_avatar;

        // userInfo is set before the token check, so a reply with a user but no token still
        // returns its user data.
        wxRegisterResult.userInfo = userInfo;
        //样例属性：token
        JSONObject tokenObj = dataObj.optJSONObject("token");
        if(tokenObj == null){
            return wxRegisterResult;
        }
        // A token object missing role yields role 0, and a missing userId or token yields an empty
        // string.
        String token_userId = tokenObj.optString("userId");
        String token_token = tokenObj.optString("token");
        int token_role = tokenObj.optInt("role");

        WXRegisterResult.Token token = new WXRegisterResult.Token();

        token.userId = token_userId;
        token.token = token_token;
        token.role = token_role;

        wxRegisterResult.token = token;

        return wxRegisterResult;
    }
}
