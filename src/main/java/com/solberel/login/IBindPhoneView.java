package com.solberel.login;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserInfoBean;

/**
 * Callbacks that BindPhonePresenter makes on the main thread; showing and hiding the loading
 * prompt come from ILoadingView.
 */
public interface IBindPhoneView extends ILoadingView {

    void showErrTip(String msg);

    void onGetVerifyCodeResult(GetVerifyCodeResult result);

    void onGetUserInfo(UserInfoBean user);
    void onBindResult(BindPhoneResult result);
}
