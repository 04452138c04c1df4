/*
 * Delete reply carrying only the code and msg inherited from BaseBean.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

public class MissionDeleteResult extends BaseBean {
    public MissionDeleteResult(){
        super();
    }
}
