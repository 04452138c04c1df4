/*
 * Callbacks through which MinePresenter delivers user, member, cash-out and count results, or an
 * error tip.
 */
package com.solberel.mine;

import com.solberel.common.ILoadingView;
import com.solberel.common.cashout.CashoutConfigBean;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserMemberInfo;

public interface IMineView extends ILoadingView {
    void onGetUserInfo(UserInfoBean result);
    void showErrTip(String msg);
    /**
     * cashType echoes the argument given to getCashoutConfig; result is null when that request
     * failed.
     */
    void onGetCashoutConfig(CashoutConfigBean result, int cashType);
    void onClearMissionRedNum();
    void onGetMissionRedNum(GettedMissionRedNumResult result);
    void onGetUserMemberInfo(UserMemberInfo result);
}
