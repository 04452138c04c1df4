/*
 * Eight counters read from a response's data object, each zero until parsed, beside the code and
 * msg inherited from BaseBean.
 */
package com.solberel.mine;

import com.solberel.common.BaseBean;

public class GettedMissionRedNumResult extends BaseBean {
    public int cancel = 0;
    public int receive = 0;
    public int refuse = 0;
    public int overTime = 0;
    public int waitVerify = 0;
    public int complete = 0;
    public int recheck = 0;
    public int complaint = 0;
}
