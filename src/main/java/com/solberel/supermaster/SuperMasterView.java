/*
 * Callbacks for the super-master screen, implemented by SuperMasterActivity: one per loaded or
 * failed response, plus showToast and onShareRequested, which ShareInviteDialog calls after its
 * share button is tapped.
 */
package com.solberel.supermaster;

import com.solberel.advancedmission.MissionListResponse;
import com.solberel.common.LoadingView;
import com.solberel.common.member.UserInfo;

public interface SuperMasterView extends LoadingView {
    void onConditionProgress(ConditionProgressResult result);
    void onRewardStatus(SuperInviteStatus status);

    void onAdvancedMissionLoaded(MissionListResponse result);
    void onSlaveCountLoaded(SlaveCountResult result);

    void onSlaveListLoaded(SlaveListResult result);
    void showToast(String msg);
    void onUserInfoLoaded(UserInfo userInfo);
    void onClaimRewardResult(ClaimRewardResult result);

    void onUpgradeResult(UpgradeResult result);

    void onShareRequested();
}
