package com.solberel.verify.manage;

/**
 * The order statuses each tab of VerifyManageActivity lists; the badges C to H count them in the
 * same order.
 */
public class VerifyStatus {
    /** Claimed, not yet submitted. */
    public static final int[] TAB_A = MissionStatus.WAIT_FOR_COMMIT_ARR;
    public static final int[] TAB_B = MissionStatus.REFUSED_ARR;
    /** Submitted, waiting for review. */
    public static final int[] TAB_C = MissionStatus.WAIT_FOR_VERIFY_ARR;
    public static final int[] TAB_D = MissionStatus.AGREED_VERIFY_COMPLETE_ARR;
    public static final int[] TAB_E = MissionStatus.RECHECK_ARR;
    /** Reports and appeals. */
    public static final int[] TAB_F = MissionStatus.REPORT_ARR;
}
