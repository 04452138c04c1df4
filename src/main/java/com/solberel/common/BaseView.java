package com.solberel.common;

/**
 * A screen that shows a message to the user.
 */
public interface BaseView {
    void showMessage(String message);
}
