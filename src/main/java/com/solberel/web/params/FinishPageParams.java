/*
 * Carries the parsed JSON only; no fields are read from it.
 */
package com.solberel.web.params;

public class FinishPageParams extends ActionParams {
    public FinishPageParams(String params) {
        super(params);
    }
}
