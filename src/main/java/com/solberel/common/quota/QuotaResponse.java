/*
 * Result of the quota call: the BaseResponse status plus four integer data fields, each zero by
 * default.
 */
package com.solberel.common.quota;

import com.solberel.common.BaseResponse;

public class QuotaResponse extends BaseResponse {
    public int id = 0;
    public int num = 0;
    public int applyNum = 0;
    public int maximum = 0;
}
