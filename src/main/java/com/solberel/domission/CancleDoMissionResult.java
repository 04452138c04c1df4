/*
 * Response bean for a task-order cancellation, holding the code and msg inherited from BaseBean.
 */
package com.solberel.domission;

import com.solberel.common.BaseBean;

public class CancleDoMissionResult extends BaseBean {

    public CancleDoMissionResult() {

    }
}
