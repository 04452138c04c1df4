/*
 * Response bean for a step submission, holding BaseBean's code and msg.
 */
package com.solberel.domission;

import com.solberel.common.BaseBean;

public class DoMissionResult extends BaseBean {

    public DoMissionResult() {

    }
}
