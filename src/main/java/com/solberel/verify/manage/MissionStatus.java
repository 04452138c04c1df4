/*
 * Numeric order-status codes with single-element int[] forms, sized to be passed as the statusArr
 * argument of VerifyManageData.getMissionDealingList. For example, WAIT_FOR_VERIFY_ARR is sent as
 * "status":[1].
 */
package com.solberel.verify.manage;

public class MissionStatus {

    public static final int WAIT_FOR_COMMIT = 0;//待提交
    public static final int[] WAIT_FOR_COMMIT_ARR = new int[]{
            WAIT_FOR_COMMIT
    };

    public static final int WAIT_FOR_VERIFY = 1;//待审核
    public static final int[] WAIT_FOR_VERIFY_ARR = new int[]{
            WAIT_FOR_VERIFY
    };

    public static final int AGREED_VERIFY_COMPLETE = 2;//完成
    public static final int[] AGREED_VERIFY_COMPLETE_ARR = new int[]{
            AGREED_VERIFY_COMPLETE
    };

    public static final int REFUSED = 3;
    public static final int[] REFUSED_ARR = new int[]{
            REFUSED
    };

    /**
     * Codes 4 to 6 have no array form here.
     */
    public static final int CANCLE = 4;//撤销
    public static final int INVALID = 5;//无效
    public static final int OVER_TIME = 6;//超时

    public static final int COMPLAINT = 7;//重审中
    public static final int[] RECHECK_ARR = new int[]{
            COMPLAINT
    };

    /**
     * This value lies outside the 0 to 7 range listed in the DealingItem.status comment.
     */
    public static final int REPORT = 1000;
    public static final int[] REPORT_ARR = new int[]{
            REPORT
    };

}
