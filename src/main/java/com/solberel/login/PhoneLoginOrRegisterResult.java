/*
 * Holds the login-or-register reply: code and msg from BaseBean, the user's profile, a token with
 * its role and user id, and an openId. The nested objects start null and openId starts empty until
 * they are set.
 */
package com.solberel.login;

import com.solberel.common.BaseBean;

/**
 * 手机号登录注册结果
 */
public class PhoneLoginOrRegisterResult extends BaseBean {

    public UserInfo userInfo = null;
    public Token token = null;
    public String openId = "";

    /**
     * Carries the session token string together with role and userId.
     */
    public static class Token{
        public int role;
        public String token;
        public String userId;
    }

    public static class UserInfo{
        public int id;
        public String phoneNumber;
        public String nickName;
        public String wxOpenid;
        public String wxNickName;
        public String alipayAccount;
        public String alipayNickName;
        public String deviceId;
        public int upperUserId;

        public int lowerOneCount;
        public int lowerTwoCount;
        public String inviteCode;
        public int isBlacklist;
        public int isDelete;
        public long createTime;
        public long updateTime;
        public String wxUnionid;
        public int isActive;
        public int isMemOrMaster;
        public int superMaster;
        public String avatar;
    }
}
