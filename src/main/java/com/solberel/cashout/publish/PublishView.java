/*
 * Callbacks through which PublishPresenter reports loading state, messages, user and member info,
 * and both withdrawal results; the result methods receive null when a request fails.
 */
package com.solberel.cashout.publish;

import com.solberel.personalinfo.ApiResponse;
import com.solberel.common.LoadingView;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;

public interface PublishView extends LoadingView {

    void showMessage(String message);

    void showUserInfo(UserInfo userInfo);

    void showMembers(MemberInfo memberInfo);

    void showAlipayWithdrawResult(ApiResponse apiResponse);

    void showApplyResult(ApiResponse apiResponse);
}
