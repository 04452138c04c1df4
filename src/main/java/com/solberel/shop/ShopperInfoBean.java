package com.solberel.shop;

import com.solberel.common.BaseBean;

/**
 * A shopper's profile: pass rate of the orders reviewed on their tasks (null before any), tasks
 * published, followers and whether the caller follows them (1) or not (0).
 */
public class ShopperInfoBean extends BaseBean {
    public String avatarUrl = "";
    public String nickname = "";
    public Double passRate;
    public int taskTotal;
    public Integer fansCount = 0;
    public Integer subscribed = 0;
}
