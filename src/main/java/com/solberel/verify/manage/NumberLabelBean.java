package com.solberel.verify.manage;

import com.solberel.common.BaseBean;

/**
 * Per-tab counts. Each stays 0 when the key or the data object is absent.
 */
public class NumberLabelBean extends BaseBean {
    //待领取
    public int receive;
    //拒绝
    public int refuse;
    //待审核
    public int waitVerify;
    //完成
    public int complete;
    //重审
    public int recheck;
    //申诉
    public int complaint;
}
