/*
 * String values the server sends in MissionItem.status, one constant per state of a newcomer
 * mission, for comparing with equals.
 */
package com.solberel.newer;

/**
 * 新手福利
 */

public class NewerMissionStatus {

    public static final String HAVE_COMPLETE = "HAVE_COMPLETE";     // 任务已完成
    public static final String NOT_COMPLETE = "NOT_COMPLETE";       // 任务未完成
    public static final String HAVE_AWARD = "HAVE_AWARD";           // 任务奖励已领取
    public static final String HAVE_EXCEED = "HAVE_EXCEED";         // 任务已超时
}
