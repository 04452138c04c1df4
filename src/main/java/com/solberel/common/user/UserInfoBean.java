package com.solberel.common.user;

import com.solberel.common.BaseBean;

/**
 * Filled by UserInfoParser. When the response has no data object, only code and msg are set. The
 * other fields keep their defaults: 0, null, and "" for avatar.
 */
public class UserInfoBean extends BaseBean {

    /**
     * "id":1,
     * "nickName":"微信昵称",
     * "avatar":"头像地址",
     * "taskBalance":15.00, //任务费
     * "userBalance":15.00,//用户余额
     * "todayBalance":1.00,//今日收益
     * "auditBalance":0.00,//审核中金额
     * "member":是否是队长或者会员1是,0否,
     * "securityFund": 保证金    1 已交  0 未交
     * "superMaster": 是否是超级队长  1 是 0 否
     * "taskRefreshNum":今日可刷新数量,
     * "serviceCharge":服务费,
     * "taskTopNum":置顶数量,
     * "withdraw":可提现金额
     */

    public String avatar = "";

    public double taskBalance;//任务余额
    public double userBalance;//用户余额
    public double todayBalance;//今日收益
    public double auditBalance;//审核中金额
    public int id;
    public String nickName;

    public int member;          //是否为队长或会员
    public int securityFund;    //是否有保证金
    public int superMaster;     //是否是超级队长
    public int taskRefreshNum;  //今天可刷新次数
    public double serviceCharge;  //服务费
    public int taskTopNum;      //置顶数量
    public double withdraw;  //可提现金额
    public double taskDiscount; //任务服务折扣
    public String idCardNum;
    public String idCardName;
    public String realName;
}
