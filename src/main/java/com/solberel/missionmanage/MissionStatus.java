/*
 * Integer task status codes, plus three arrays that split the seven codes into separate groups.
 */
package com.solberel.missionmanage;

public class MissionStatus {

    /* 0待上线，1审核不通过 */
    public static final int TO_LINE = 0;
    public static final int LINE_FAIL = 1;
    /* 2进行中，3暂停 */
    public static final int ONLINE = 2;
    public static final int PAUSE = 3;
    /* 4商家下线 */
    public static final int OFFLINE = 4;
    /* 5废弃, 6完成 */
    public static final int DELETE = 5;
    public static final int STOP = 6;

    /**
     * The groups match the adapters: NotYetListAdapter checks codes 0 and 1, OnGoingListAdapter
     * checks 2 to 4.
     */
    public static final int[] OFF_LINE = {TO_LINE,LINE_FAIL};
    public static final int[] ON_LINE = {ONLINE,PAUSE,OFFLINE};
    public static final int[] OVER = {DELETE,STOP};

}
