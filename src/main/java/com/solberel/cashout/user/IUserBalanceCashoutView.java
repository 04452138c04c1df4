/*
 * Callbacks a balance-cashout screen implements so UserBalanceCashoutPresenter can hand it user,
 * membership and cashout results on the main thread, plus loading and error display.
 */
package com.solberel.cashout.user;

import com.solberel.cashout.CashoutResult;
import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserMemberInfo;

public interface IUserBalanceCashoutView extends ILoadingView {

    void onGetUserInfo(UserInfoBean userInfo);

    public void onGetUserMemberInfo(UserMemberInfo result);

    void onCashoutApplyResult(CashoutResult result);

    void onCashoutAlipayResult(CashoutResult result);

    void showErrTip(String errMsg);
}
