/*
 * Empty bean whose code and msg are set by its parser.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

public class MissionRefreshSingleResult extends BaseBean{
}
