package com.solberel.charge;

/**
 * Compared with ChargeOderResult.platformStatus in ChargeActivity.onPayResult.
 */
public class PayStatus {
    //状态（SUCCESS：支付成功,PAYERROR:支付失败）
    public static String successStatus = "SUCCESS";
    public static String errorStatus = "PAYERROR";
}
