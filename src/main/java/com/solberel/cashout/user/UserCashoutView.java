/*
 * Callbacks that CashoutPresenter drives on the main thread, alongside the loading calls from
 * LoadingView. A null member or result argument means the request failed.
 */
package com.solberel.cashout.user;

import com.solberel.personalinfo.ApiResponse;
import com.solberel.common.LoadingView;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;

/**
 * <p>用户余额提现的View
 */

public interface UserCashoutView extends LoadingView {

    void showToast(String msg);

    void showUserInfo(UserInfo userInfo);

    void showMembers(MemberInfo memberInfo);

    void onAlipayCashoutResult(ApiResponse response);

    void onApplyCashoutResult(ApiResponse response);
}
