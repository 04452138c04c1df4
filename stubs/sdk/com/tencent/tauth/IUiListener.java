package com.tencent.tauth;

/**
 * Stand-in (stubs/) for the QQ open SDK's result callback, which no registry serves.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();

    void onWarning(int code);
}
