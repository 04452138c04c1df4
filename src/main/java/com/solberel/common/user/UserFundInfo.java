package com.solberel.common.user;

import com.solberel.common.BaseBean;

public class UserFundInfo extends BaseBean{

    /**
     * "id": "solberel20190404060452001",
     * "taskUserId": "1",
     * "taskTopNum": 0,
     * "taskRefreshNum": 0,
     * "taskBalance": 0,
     * "userBalance": 0
     */

    public String id; //中介ID
    public String taskUserId; //队长id
    /**
     * Counts are held as doubles. The parser truncates taskRefreshNum to a whole number before
     * storing it.
     */
    public double taskTopNum;
    public double taskRefreshNum;//每日可刷新次数
    public double taskBalance;
    public double userBalance;
}
