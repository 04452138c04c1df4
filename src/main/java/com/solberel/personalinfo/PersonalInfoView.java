/*
 * Callbacks NicknameDialog needs from its host, besides LoadingView's loading indicator.
 */
package com.solberel.personalinfo;

import com.solberel.common.LoadingView;

public interface PersonalInfoView extends LoadingView {
    void refreshProfile();
    void showToast(String msg);
}
