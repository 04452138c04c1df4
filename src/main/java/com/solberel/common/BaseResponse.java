package com.solberel.common;

/**
 * Envelope of the request.NetworkRequest stack's results: code and msg of BaseBean, and message,
 * which some parsers copy msg into.
 */
public class BaseResponse extends BaseBean {
    public String message = "";
}
