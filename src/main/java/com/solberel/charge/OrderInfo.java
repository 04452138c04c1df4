package com.solberel.charge;

import com.solberel.common.BaseResponse;

/**
 * A created payment order: orderId, Alipay's order string (payInfo), or WeChat Pay's request
 * fields.
 */
public class OrderInfo extends BaseResponse {
    public String orderId = "";
    public String payInfo = "";
    public String appId = "";
    public String prepayId = "";
    public String packageValue = "";
    public String nonceStr = "";
    public String timeStamp = "";
    public String paySign = "";
}
