package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

/**
 * The orders a price raise applies to: those under way and the places still open.
 */
public class AddPriceRemainBean extends BaseBean {
    public int inProgressCount;
    public int remainCount;
}
