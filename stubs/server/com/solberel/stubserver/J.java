package com.solberel.stubserver;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSONObject whose set() throws no checked exception, for building answers in lambdas.
 */
public class J extends JSONObject {

    public J set(String key, Object value) {
        try {
            put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }
}
