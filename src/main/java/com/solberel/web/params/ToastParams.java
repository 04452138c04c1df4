/*
 * Takes the toast message from the JSON key text, empty when absent.
 */
package com.solberel.web.params;

public class ToastParams extends ActionParams {
    public String message = "";

    public ToastParams(String params) {
        super(params);
        message = json.optString("text");
    }
}
