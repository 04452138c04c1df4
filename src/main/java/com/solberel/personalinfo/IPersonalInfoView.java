/*
 * View callbacks the nickname dialog uses to report errors and refresh user info.
 */
package com.solberel.personalinfo;

import com.solberel.common.ILoadingView;

public interface IPersonalInfoView extends ILoadingView {
    void refreshUserInfo();
    void showErrTip(String err);
}
