/*
 * Callbacks the presenter uses to push user info, unbind results and messages onto the screen.
 */
package com.solberel.cashout;

import com.solberel.common.LoadingView;
import com.solberel.common.member.UserInfo;

public interface AlipayBindView extends LoadingView {

    void showUserInfo(UserInfo userInfo);

    void onUnbindResult(BindResponse response);

    void showMessage(String message);
}
