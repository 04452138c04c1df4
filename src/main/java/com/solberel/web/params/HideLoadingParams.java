package com.solberel.web.params;

/**
 * hide_loading carries no parameters.
 */
public class HideLoadingParams extends ActionParams {
    public HideLoadingParams(String params) {
        super(params);
    }
}
