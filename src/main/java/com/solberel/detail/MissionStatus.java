/*
 * Integer codes for a mission's state, from not yet taken (-1) through waiting and review outcomes
 * to cancelled, timed out, report and appealed; no constant uses 5.
 */
package com.solberel.detail;

public class MissionStatus {
    public static final int NOT_GET = -1;//未领取
    public static final int WAIT_COMMIT = 0;//待提交
    public static final int WAIT_VERIFY = 1;//待审核
    public static final int VERIFY_AGREED = 2;//审核通过
    public static final int VERIFY_REFUSE = 3;//审核不通过
    public static final int CANCEL = 4;//已取消
    public static final int TIME_OUT = 6;//任务时间到
    public static final int REPORT = 7;
    public static final int COMPLAINT = 8;//任务已申诉
}
