/*
 * Empty result bean; its parser fills only the inherited code and msg.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

public class MissionPauseResult extends BaseBean{
}
