/*
 * String values a charge order's platformStatus can hold; compare them with equals against
 * ChargeOderResult.platformStatus.
 */
package com.solberel.charge;

public class ChargePlatformStatus {
    public static String SUCCESS = "SUCCESS";
    public static String REFUND = "REFUND";
    public static String NOTPAY = "NOTPAY";
    public static String CLOSED = "CLOSED";
    public static String REVOKED = "REVOKED";
    public static String USERPAYING = "USERPAYING";
    public static String PAYERROR = "PAYERROR";
    public static String UNKNOW = "UNKNOW";

}
