/*
 * Balance response: the inherited code and msg plus the income amount.
 */
package com.solberel.balance;

import com.solberel.common.BaseResponse;

public class FundBalance extends BaseResponse {
    public double income;
}
