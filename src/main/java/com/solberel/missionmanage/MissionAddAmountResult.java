/*
 * Add-amount reply carrying only the code and msg inherited from BaseBean.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

public class MissionAddAmountResult extends BaseBean {
    public MissionAddAmountResult(){
        super();
    }
}
