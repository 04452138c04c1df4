/*
 * Holds task counters and balances that TaskInfoParser reads from a response's data object.
 */
package com.solberel.common.member;

import com.solberel.common.BaseResponse;

public class TaskInfo extends BaseResponse {
    public double taskTopNum;
    public double taskRefreshNum;
    public double taskBalance;
    public double userBalance;

}
