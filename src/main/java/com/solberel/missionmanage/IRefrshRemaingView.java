/*
 * Callbacks reporting a task's remaining refresh count, the result of cancelling a refresh, and
 * error tips.
 */
package com.solberel.missionmanage;

import com.solberel.common.ILoadingView;

public interface IRefrshRemaingView extends ILoadingView{
    void onGetRemaingNum(RefreshRemaingBean remaingBean);
    void onCancleRefreshResult(RefreshCancleBean refreshCancleBean);
    void showErrTip(String tip);
}
