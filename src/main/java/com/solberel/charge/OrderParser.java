/*
 * Parses the create-order response into an OrderInfo for payOrder. It reads code and msg from the
 * top level, then takes the fields both payment channels need from the nested data object.
 */
package com.solberel.charge;

import android.text.TextUtils;

import com.quarinia.dm.networklib.request.Parser;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser implements Parser<OrderInfo> {
    @Override
    public OrderInfo parse(String data) throws JSONException {
        // An empty body returns null, which is shown as an order failure with no server response.
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        OrderInfo result = new OrderInfo();
        JSONObject object = new JSONObject(data);
        // A missing code reads as 0 and passes the presenter's success check.
        int code = object.optInt("code");
        String msg = object.optString("msg");
        result.code = code;
        result.msg = msg;

        JSONObject dataObject = object.optJSONObject("data");
        // Without data, the payment fields stay unset even when code is 0.
        if (dataObject != null) {
            String returnCode = dataObject.optString("returnCode");
            String returnMsg = dataObject.optString("returnMsg");
            String resultCode = dataObject.optString("resultCode");
            String errCode = dataObject.optString("errCode");
            String errCodeDes = dataObject.optString("errCodeDes");
            String prePayParams = dataObject.optString("prePayParams");
            String payUri = dataObject.optString("payUri");
            // Missing keys become "" through optString, so the WeChat request gets empty strings
            // rather than null.
            result.appId = dataObject.optString("appId");
            result.timeStamp = dataObject.optString("timeStamp");
            result.nonceStr = dataObject.optString("nonceStr");
            String signType = dataObject.optString("signType");
            result.paySign = dataObject.optString("paySign");
            String orderAmount = dataObject.optString("orderAmount");
            // orderId is the key that ChargeActivity later passes to queryPayResult.
            result.orderId = dataObject.optString("orderId");
            String outTradeNo = dataObject.optString("outTradeNo");
            String mwebUrl = dataObject.optString("mwebUrl");
            String body = dataObject.optString("body");
            String codeUrl = dataObject.optString("codeUrl");
            String attach = dataObject.optString("attach");
            String payPlatformEnum = dataObject.optString("payPlatformEnum");
            result.prepayId = dataObject.optString("prepayId");
            // appId, timeStamp, nonceStr, paySign, prepayId and this value feed the WeChat PayReq;
            // the JSON key is package, which is stored as packageValue.
            result.packageValue = dataObject.optString("package");
            // The server's orderInfo string becomes payInfo, the argument handed to Alipay's
            // payV2.
            result.payInfo = dataObject.optString("orderInfo");
        }

        return result;
    }
}
