/*
 * Result of a modify request; status stays -1 without data.
 */
package com.solberel.missionmanage.modify;

import com.solberel.common.BaseBean;

public class ModifyPublishedMissionResult extends BaseBean {

    public int status = -1;

    public ModifyPublishedMissionResult() {
    }
}
