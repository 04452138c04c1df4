/*
 * Plain data holder for the user profile, balances and flags, filled by UserInfoParser and copied
 * into UserPrefs by saveUserInfo. The alipay strings start empty and stay empty when the parser
 * skips them.
 */
package com.solberel.common.member;

import com.solberel.common.BaseResponse;

public class UserInfo extends BaseResponse {

    public int userId;
    public String avatar = "";
    public String nickName;
    public double taskBalance;
    public double userBalance;
    public double todayBalance;
    public double auditBalance;
    public int member;
    public int securityFund;
    public int taskTopNum;
    public double withdraw;
    public double taskDiscount;
    public int superInviter;
    public double orderCharge;
    public int taskRefreshNum;
    public double serviceCharge;
    public String alipayAccount = "";
    public String alipayNickname = "";
    public int superMaster;
}
