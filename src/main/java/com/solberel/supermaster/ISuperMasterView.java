/*
 * Lists the callbacks a super-master screen receives: one for each SuperMasterDataManager query
 * result type, plus the share action and an error tip. It extends ILoadingView.
 */
package com.solberel.supermaster;

import com.solberel.advancedmission.AdvancedMissionListBean;
import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserInfoBean;

public interface ISuperMasterView extends ILoadingView {
    void onGetSuperMasterApprenticeCount(SuperMasterApprenticeResult result);
    void onGetApprenticeSuperMasterResult(ApprenticeSuperMasterResult result);
    void onGetApprenticeLevelOneCountResult(ApprenticeLevelOneCountResult result);
    void onSuperMasterApply(SuperMasterApplyResult result);
    void onGetSuperInviteStatus(SuperInviteStatus result);
    void onGetSuperMasterRewardResult(GetSuperMasterRewardResult result);
    void onGetAdvancedMissionList(AdvancedMissionListBean result);
    void onGetUserInfo(UserInfoBean bean);
    /**
     * SuperMasterApplyFailDialog's invite button calls this after dismissing itself.
     */
    void onDoShare();
    void showErrTip(String errMsg);
}
