package com.solberel.login;

import com.solberel.common.ILoadingView;

/**
 * Callbacks for WeChat registration and binding results, plus an error tip, with loading calls
 * taken from ILoadingView.
 */
public interface IWXAuthView extends ILoadingView {
    void onWXRegisterResult(WXRegisterResult result);
    void onBindWechatResult(WXBindResult result);

    void showErrTip(String msg);
}
