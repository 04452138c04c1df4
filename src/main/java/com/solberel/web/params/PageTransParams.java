/*
 * Reads the target address from the JSON key pagetrans, empty when absent.
 */
package com.solberel.web.params;

public class PageTransParams extends ActionParams{

    public String url = "";

    public PageTransParams(String params) {
        super(params);
        url = json.optString("pagetrans");
    }
}
