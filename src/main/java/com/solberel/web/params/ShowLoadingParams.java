/*
 * Takes the loading message from the JSON key text, empty when absent.
 */
package com.solberel.web.params;

public class ShowLoadingParams extends ActionParams {
    public String message = "";

    public ShowLoadingParams(String params) {
        super(params);
        message = json.optString("text");
    }
}
