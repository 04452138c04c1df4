/*
 * Callbacks a refresh screen implements to receive the remaining count, messages and the result of
 * a refresh request.
 */
package com.solberel.missionmanage;

import com.solberel.common.LoadingView;

public interface RefreshView extends LoadingView {
    void showRefreshed(TaskRemainResponse response);
    void showMessage(String msg);
    void onRefreshResult(CancelRefreshResponse response);
}
