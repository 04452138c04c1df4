/*
 * Parsed fund balance; income holds the data object's income value.
 */
package com.solberel.balance;

import com.solberel.common.BaseBean;

public class SecurityFundBalanceResult extends BaseBean {

    public double income = 0;
}
