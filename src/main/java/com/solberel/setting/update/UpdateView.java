/*
 * Callback contract for UpdateChecker: loading display from LoadingView, plus a text message and
 * the update dialog.
 */
package com.solberel.setting.update;

import com.solberel.common.LoadingView;

public interface UpdateView extends LoadingView {
    void showMessage(String msg);
    void showUpdateDialog(UpdateInfo updateInfo);
}
