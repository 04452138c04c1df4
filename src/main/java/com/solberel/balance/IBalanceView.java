/*
 * Main-thread callbacks used by BalancePresenter. Each on-method receives only a non-null result
 * whose code is 0, and every failure goes to showErrTip.
 */
package com.solberel.balance;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserInfoBean;

public interface IBalanceView extends ILoadingView {
    void showErrTip(String msg);

    void onGetUserInfo(UserInfoBean bean);

    void onGetSecurityFundBalance(SecurityFundBalanceResult result);

    void onCashoutResult(SecurityFundCashoutResult result);
}
