package com.solberel.common.user;

import com.solberel.common.BaseBean;

public class UserMemberInfo extends BaseBean {


    /**
     * id : string,
     * memId : 1,
     * taskPublishNum :1,
     * untilTime : string(日期),
     * createTime :string（日期）,
     * updateTime: string(日期),
     * taskUserId : 2,
     * serviceCharge : 0.5
     * status: 1,
     * withdraw: 1
     */

    public String id = "";
    public String memName = "";
    public int taskPublishNum; //任务发布最大数量
    public long untilTime; //会员到期时间
    public long createTime; //开通时间
    public long updateTime;
    public int taskUserId; //开通人或者推荐人的Id
    public double serviceCharge;
    public double taskDiscount;
    public int status;    // 会员等级
    /**
     * This is a ratio in hundredths: withdraw 80 gives 80 × 0.01 = 0.8.
     */
    public float withdraw; //提现比例(乘以0.01进行计算)
}
