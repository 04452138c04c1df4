/*
 * Takes title from the JSON key title, empty when absent.
 */
package com.solberel.web.params;

public class SetTitleParams extends ActionParams {
    public String title = "";

    public SetTitleParams(String params) {
        super(params);
        title = json.optString("title");
    }
}
