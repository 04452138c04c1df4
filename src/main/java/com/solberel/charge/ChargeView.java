/*
 * Lists the callbacks ChargePresenter delivers on the main thread, plus LoadingView's dialog
 * methods; ChargeActivity implements it.
 */
package com.solberel.charge;

import com.solberel.common.LoadingView;
import com.solberel.common.member.UserInfo;

import java.util.Map;

public interface ChargeView extends LoadingView {
    void onPayResult(ChargeOderResult chargeResult);

    void onOrderCreated(OrderInfo orderInfo);

    void showMessage(String content);

    void onUserInfoLoaded(UserInfo userInfo);

    void onAlipayResult(Map<String, String> resultMap);
}
