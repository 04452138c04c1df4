/*
 * Callbacks a charge screen implements: loading control from ILoadingView, plus one method each
 * for user info, order creation, order status, a payment result map and an error tip.
 */
package com.solberel.charge;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserInfoBean;

import java.util.Map;

public interface IChargeView extends ILoadingView {
    void onGetUserInfo(UserInfoBean userInfo);
    void onPlaceOrderResult(PlaceOrderResult result);
    void onGetChargeOrderResult(ChargeOderResult result);
    void onAliPayResult(Map<String, String> payResultMap);
    void showErrTip(String errTip);
}
