/*
 * Order-creation reply holding the server's payment fields as strings. Each field defaults to
 * empty, so none is null after PlaceOrderParser runs.
 */
package com.solberel.charge;

import com.solberel.common.BaseBean;

public class PlaceOrderResult extends BaseBean {
    public String returnCode = "";
    public String returnMsg = "";
    public String resultCode = "";
    public String errCode = "";
    public String errCodeDes = "";
    public String prePayParams = "";
    public String payUri = "";
    public String appId = "";
    public String timeStamp = "";
    public String nonceStr = "";
    public String signType = "";
    public String paySign = "";
    public String orderAmount = "";
    public String orderId = "";
    public String outTradeNo = "";
    public String orderInfo = "";
    public String mwebUrl = "";
    public String body = "";
    public String codeUrl = "";
    public String attach = "";

    public String payPlatformEnum = "";
    public String prepayId = "";
    /**
     * Filled from the JSON key package, which cannot be used as a Java field name.
     */
    public String packageStr = "";

}
