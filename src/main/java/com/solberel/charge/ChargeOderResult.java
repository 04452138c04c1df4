/*
 * Charge order status reply: platform status and paid amount, plus code and msg.
 */
package com.solberel.charge;

import com.solberel.common.BaseBean;

public class ChargeOderResult extends BaseBean {
    public String platformStatus = "";
    public double payAmount = 0D;
}
