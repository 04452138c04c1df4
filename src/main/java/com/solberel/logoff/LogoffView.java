package com.solberel.logoff;

/**
 * What the logoff confirmation reports back to its screen.
 */
public interface LogoffView {

    void onLogoffSuccess();

    void showToast(String str);
}
