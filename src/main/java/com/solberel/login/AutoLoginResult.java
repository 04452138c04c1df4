package com.solberel.login;

import com.solberel.common.BaseBean;

/**
 * Holds the profile from the token-update reply, next to the code and msg inherited from BaseBean.
 * AutoLoginParser fills it and AutoLoginCtrl copies it into User.
 */
public class AutoLoginResult extends BaseBean {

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
