/*
 * Keeps the parsed JSON and reads no fields of its own.
 */
package com.solberel.web.params;

public class ShareTextParams extends ActionParams {
    public ShareTextParams(String params) {
        super(params);
    }
}
