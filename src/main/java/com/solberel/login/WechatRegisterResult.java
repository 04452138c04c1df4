package com.solberel.login;

import com.solberel.common.BaseResponse;

/**
 * The WeChat login reply: the user, the token, and the phone number the account is bound to.
 */
public class WechatRegisterResult extends BaseResponse {
    public String phone = "";
    public WechatUserInfo userInfo;
    public WechatToken token;

    public static class WechatUserInfo extends UserInfoResponse {
    }

    public static class WechatToken {
        public String token = "";
    }
}
