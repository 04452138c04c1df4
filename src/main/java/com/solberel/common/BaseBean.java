/*
 * Common reply envelope: the numeric code and msg that ChargeOrderResultParser and
 * PlaceOrderParser copy from the top-level JSON.
 */
package com.solberel.common;

public class BaseBean {
    public int code = 0;
    public String msg = "";
}
