/*
 * Integer fund-type filters for balance history, in two overlapping sets: publisher codes run from
 * 0 to 4 and ordinary-user codes from 0 to 5. The same number therefore means different things in
 * each set, so a value is only meaningful alongside the set it came from.
 */
package com.solberel.cashout.history;

public class FundType {
    public static final int PUBLISH_ALL = 0; // 发单者，所有记录
    public static final int PUBLISH_CHARGE = 1; // 发单者，充值
    public static final int PUBLISH_COST = 2; // 发单者，发单发单花费
    public static final int PUBLISH_CASHOUT = 3; // 发单者，发单者从帐户余额提现
    public static final int PUBLISH_OTHER = 4; // 发单者，其他

    public static final int USER_ALL = 0; // 普通用户，所有记录
    public static final int USER_MISSION_EARN = 1; // 普通用户，任务赚入
    public static final int USER_SPREAD = 2; // 普通用户，求帮赚入
    public static final int USER_GIVE = 3; // 普通用户，求转出
    public static final int USER_CASHOUT = 4; // 普通用户，从帐户余额提现
    public static final int USER_OTHER = 5; // 普通用户，其他
}
