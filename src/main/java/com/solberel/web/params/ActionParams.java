package com.solberel.web.params;

/**
 * action参数
 *
 */
public class ActionParams {
    public ActionParams(String params) {
    }
}
