/*
 * Result of a set-top request; it adds nothing to BaseBean.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

public class MissionSetTopResult extends BaseBean {
}
