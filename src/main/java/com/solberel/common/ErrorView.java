package com.solberel.common;

/**
 * A screen that can tell the user what went wrong.
 */
public interface ErrorView {
    void showToast(String msg);
}
