/*
 * Callbacks for putting a mission on top: error tips, fund info and the set-top result.
 */
package com.solberel.missionmanage;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserFundInfo;

public interface ISetTopView extends ILoadingView {
    void showErrTip(String tip);
    void onGetFundInfo(UserFundInfo fi);
    void onSetTopResult(MissionSetTopResult topResult);
}
