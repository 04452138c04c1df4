package com.tencent.tauth;

/**
 * Stand-in (stubs/) for the QQ open SDK's error: a code and message.
 */
public class UiError {
    public int errorCode;
    public String errorMessage;

    public UiError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
