/*
 * Callbacks for the publisher cashout screen. PublishBalanceCashoutPresenter calls them on the
 * main thread and passes null to onGetUserMemberInfo and to both cashout result methods when a
 * request fails.
 */
package com.solberel.cashout.publish;

import com.solberel.cashout.CashoutResult;
import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserMemberInfo;

public interface IPublishBalanceCashoutView extends ILoadingView {
    void showErrTip(String tip);

    void onGetUserInfo(UserInfoBean userInfoBean);

    void onGetUserMemberInfo(UserMemberInfo userMemberInfo);

    void onCashoutApplyResult(CashoutResult cashoutResult);

    void onCashoutAlipayResult(CashoutResult cashoutResult);
}
