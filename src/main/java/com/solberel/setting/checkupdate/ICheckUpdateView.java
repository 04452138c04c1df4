/*
 * Screen callbacks that CheckUpdateCtrl uses for loading, tips and the update dialog.
 */
package com.solberel.setting.checkupdate;

import com.solberel.common.ILoadingView;

public interface ICheckUpdateView extends ILoadingView{

    void showUpdateDialog(CheckUpdateBean bean);

    void showErrTip(String tip);
}
