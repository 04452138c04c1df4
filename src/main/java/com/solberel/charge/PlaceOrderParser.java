/*
 * Turns the order-creation JSON into a PlaceOrderResult, taking code and msg from the top level
 * and every other field from the nested data object, each read with optString. A missing or
 * non-object data leaves all those fields at their empty-string defaults, while code and msg are
 * still set.
 */
package com.solberel.charge;

import android.text.TextUtils;

import com.quarinia.dm.networklib.core.IBaseParser;

import org.json.JSONObject;

public class PlaceOrderParser implements IBaseParser<PlaceOrderResult> {

    @Override
    public PlaceOrderResult parse(String rlt) throws Exception {
        // Null or empty input returns null. Malformed JSON makes the JSONObject constructor throw,
        // and parse passes that on to its caller.
        if(TextUtils.isEmpty(rlt)) {
            return null;
        }

        PlaceOrderResult result = new PlaceOrderResult();
        JSONObject json = new JSONObject(rlt);
        // optInt yields 0 when code is absent.
        int code = json.optInt("code");
        String msg = json.optString("msg");
        result.code = code;
        result.msg = msg;

        JSONObject data = json.optJSONObject("data");
        if(data != null) {
            result.returnCode = data.optString("returnCode");
            result.returnMsg = data.optString("returnMsg");
            result.resultCode = data.optString("resultCode");
            result.errCode = data.optString("errCode");
            result.errCodeDes = data.optString("errCodeDes");
            // optString returns an empty string for an absent key, which matches the field
            // defaults.
            result.prePayParams = data.optString("prePayParams");
            result.payUri = data.optString("payUri");
            result.appId = data.optString("appId");
            result.timeStamp = data.optString("timeStamp");
            result.nonceStr = data.optString("nonceStr");
            result.signType = data.optString("signType");
            result.paySign = data.optString("paySign");
            result.orderAmount = data.optString("orderAmount");
            result.orderId = data.optString("orderId");
            result.outTradeNo = data.optString("outTradeNo");
            result.mwebUrl = data.optString("mwebUrl");
            result.body = data.optString("body");
            result.codeUrl = data.optString("codeUrl");
            result.attach = data.optString("attach");
            result.payPlatformEnum = data.optString("payPlatformEnum");
            result.prepayId = data.optString("prepayId");
            // The JSON key package is a Java keyword, so its value lands in packageStr.
            result.packageStr = data.optString("package");
            result.orderInfo = data.optString("orderInfo");
        }

        return result;
    }
}
