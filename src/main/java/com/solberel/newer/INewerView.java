/*
 * Callbacks for the newcomer-reward screen: an error tip, the mission list and the reward-claim
 * result, on top of ILoadingView's loading methods.
 */
package com.solberel.newer;

import com.solberel.common.ILoadingView;

/*
 * 新手福利
 */

public interface INewerView extends ILoadingView {

    void showErrTip(String msg);
    void onGetMissionListResult(NewerMissionListBean bean);
    void onGetRewardResult(GetRewardResult bean);
}
