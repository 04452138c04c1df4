/*
 * Callbacks for a mission refresh screen: error tips, fund and membership info, and the results of
 * a single refresh and an automatic refresh.
 */
package com.solberel.missionmanage;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserMemberInfo;

public interface IMissionRefreshView extends ILoadingView {
    void showErrTip(String errTip);
    void onGetFundInfo(UserFundInfo fi);
    void onGetUserMemberInfo(UserMemberInfo mi);
    void onRefreshSingleResult(MissionRefreshSingleResult refreshSingleResult);
    void onRefreshAutoResult(MissionRefreshAutoResult refreshAutoResult);

}
