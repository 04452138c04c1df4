/*
 * Withdrawal config values parsed from the response's data object.
 */
package com.solberel.common.cashout;

import com.solberel.common.BaseBean;

public class CashoutConfigBean extends BaseBean {
    public int id = 0;
    public int num = 0;
    public int applyNum = 0;
    public int maximum = 0;
}
