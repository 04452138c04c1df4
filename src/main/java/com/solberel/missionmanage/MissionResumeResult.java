/*
 * Empty result bean; its parser fills the inherited code and msg.
 */
package com.solberel.missionmanage;

import com.solberel.common.BaseBean;

public class MissionResumeResult extends BaseBean{
}
