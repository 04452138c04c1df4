/*
 * Integer codes for the task order statuses, plus int[] groups of them shaped as the statusArr
 * filter that refreshList and appendList take.
 */
package com.solberel.mymission;

/*
   (任务订单状态: 0-待提交,1-待审核,2-同意已完成，3-拒绝，4-取消，5-任务失效，6-超时，7-审核超时，8-已举报)
     */
public class MyMissionStatus {
    public static final int WAIT_FOR_COMMIT = 0;
    public static final int WAIT_FOR_VERIFY = 1;
    public static final int AGREED_VERIFY_COMPLETE = 2;
    public static final int REFUSED = 3;
    public static final int CANCLE = 4;
    public static final int INVALID = 5;
    public static final int OVER_TIME = 6;
    public static final int RECHECK = 7;
    public static final int REPORT = 8;
    /**
     * This filter holds two codes, 0 and 6, so one list request covers both orders waiting to be
     * submitted and timed-out ones.
     */
    public static final int[] WAIT_FOR_COMMIT_ARR = new int[]{WAIT_FOR_COMMIT, OVER_TIME};
    public static final int[] WAIT_FOR_VERIFY_ARR = new int[]{WAIT_FOR_VERIFY};
    public static final int[] AGREED_VERIFY_COMPLETE_ARR = new int[]{AGREED_VERIFY_COMPLETE};
    public static final int[] REFUSED_ARR = new int[]{REFUSED};
    public static final int[] RECHECK_ARR = new int[]{RECHECK};
    public static final int[] REPORT_ARR = new int[]{REPORT};
}
