package com.solberel.mymission;

/**
 * The order statuses each tab of MyMissionActivity lists, as MyMissionStatus groups them.
 */
public class MyMissionTab {
    /** To submit, and timed out. */
    public static final int[] UNCLAIMED = MyMissionStatus.WAIT_FOR_COMMIT_ARR;
    public static final int[] SUBMITTED = MyMissionStatus.WAIT_FOR_VERIFY_ARR;
    public static final int[] ONGOING = MyMissionStatus.AGREED_VERIFY_COMPLETE_ARR;
    public static final int[] REJECTED = MyMissionStatus.REFUSED_ARR;
    public static final int[] RECHECK = MyMissionStatus.RECHECK_ARR;
    public static final int[] DISPUTE = MyMissionStatus.REPORT_ARR;
}
