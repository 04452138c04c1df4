/*
 * Callbacks that AdvancedMissionPresenter invokes on the main thread for errors, the mission list
 * and the reward claim result.
 */
package com.solberel.advancedmission;

import com.solberel.common.ILoadingView;

public interface IAdvancedMissionView extends ILoadingView {
    void showErrTip(String msg);

    void onGetMissionList(AdvancedMissionListBean bean);

    void onGetRewardResult(AdvancedMissoinRewardResult result);
}
