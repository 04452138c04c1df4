package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in (stubs/) for the Alipay SDK, a payment service that is not rebuilt: no payment is made,
 * so each payment ends as cancelled by the user ("6001"). Only a test's own call to
 * setTestResultStatus changes the answer.
 */
public class PayTask {
    private static String testResultStatus = "6001";

    public PayTask(Activity activity) {
    }

    public static void setTestResultStatus(String resultStatus) {
        testResultStatus = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testResultStatus);
        result.put("result", "");
        result.put("memo", "6001".equals(testResultStatus) ? "用户取消" : "");
        return result;
    }
}
