/*
 * Carries an accept-mission reply's code and msg, inherited from BaseBean.
 */
package com.solberel.mymission;

import com.solberel.common.BaseBean;

public class AcceptMissionResult extends BaseBean {
}
