/*
 * Takes the number from the JSON key phone, empty when absent.
 */
package com.solberel.web.params;

/**
 * 拨打电话接收到的参数
 */
public class PhoneParams extends ActionParams {
    public String number = "";

    public PhoneParams(String params) {
        super(params);
        number = json.optString("phone");
    }
}
