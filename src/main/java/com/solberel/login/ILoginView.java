package com.solberel.login;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserInfoBean;

/**
 * Callbacks that LoginPresenter makes on the main thread; onLoginResult is reached only with a
 * non-null result whose code is 0.
 */
public interface ILoginView extends ILoadingView {
    void showErrTip(String msg);

    void onGetVerifyCodeResult(GetVerifyCodeResult result);

    void onGetUserInfo(UserInfoBean user);
    void onLoginResult(PhoneLoginOrRegisterResult result);
}
