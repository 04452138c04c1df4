/*
 * Empty result bean; its parser sets only the inherited code and msg.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

public class MissionRefreshAutoResult extends BaseBean{
}
