/*
 * Lets the share dialog presenter show an error tip to the user.
 */
package com.solberel.share;

public interface IShareDialogView {

    void showErrTip(String tip);
}
