/*
 * Charge reply with only the inherited code and msg fields.
 */
package com.solberel.balance;

import com.solberel.common.BaseBean;

public class SecurityFundChargeResult extends BaseBean {
}
