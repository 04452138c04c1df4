/*
 * String fields start as empty strings and numbers as 0, so any field the reply does not set keeps
 * that default rather than null.
 */
package com.solberel.login;

import com.solberel.common.BaseResponse;

/**
 * A user's account block, as /user/updateToken and the login replies carry it.
 */
public class UserInfoResponse extends BaseResponse {
    public int userId;
    public String phone = "";
    public String nickName = "";
    public String wxOpenId = "";
    public String wxNickName = "";
    public String alipayAccount = "";
    public String alipayNickname = "";
    public String deviceId = "";
    public int upperUserId;
    public int lowerOneCount;
    public int lowerTwoCount;
    public String inviteCode = "";
    public int blackList;
    public int isDelete;
    public String wxUnionId = "";
    public int isActive;
    public int memOrMaster;
    public int superMaster;
    public String avatar = "";
}
