package com.solberel.missionmanage.detail;

import com.solberel.common.BaseBean;

/**
 * 停止任务返回结果
 */

public class MissionStopResult extends BaseBean{
}
