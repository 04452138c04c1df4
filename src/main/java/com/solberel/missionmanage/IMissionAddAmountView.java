/*
 * Callbacks the add-amount presenter drives: loading state, error tips, fund info and the add
 * result.
 */
package com.solberel.missionmanage;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserFundInfo;

public interface IMissionAddAmountView extends ILoadingView {
    void showErrTip(String tip);
    void onGetFundInfo(UserFundInfo fi);
    void onAddAmountResult(MissionAddAmountResult res);
}
