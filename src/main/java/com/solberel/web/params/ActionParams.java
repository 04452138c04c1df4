package com.solberel.web.params;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * action参数
 *
 */
public class ActionParams {
    /**
     * The params object the page sent; empty when the text is not JSON.
     */
    protected JSONObject json;

    public ActionParams(String params) {
        try {
            json = new JSONObject(params == null ? "" : params);
        } catch (JSONException e) {
            json = new JSONObject();
        }
    }
}
