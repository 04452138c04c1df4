/*
 * String constants for the two payout channels, alipay and wechat.
 */
package com.solberel.cashout;

public class PayType {
    // 	支付方式 wechat alipay
    public static final String PAYTYPE_ALIPAY = "alipay";
    public static final String PAYTYPE_WECHAT = "wechat";
}
