package com.solberel.login;

import com.solberel.common.BaseResponse;

/**
 * The phone login reply: the user, the token, and the WeChat openId the account is bound to.
 */
public class LoginResult extends BaseResponse {
    public String wxOpenId = "";
    public LoginUserInfo userInfo;
    public LoginToken token;

    public static class LoginUserInfo extends UserInfoResponse {
    }

    public static class LoginToken {
        public String token = "";
    }
}
