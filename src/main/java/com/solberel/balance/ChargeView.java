/*
 * Callbacks ChargePresenter uses to report charge and balance results on the main thread.
 */
package com.solberel.balance;

import com.solberel.common.LoadingView;

public interface ChargeView extends LoadingView {
    void showMessage(String message);
    void onBalanceLoaded(FundBalance fund);
    void onChargeSuccess(ChargeResponse response);
}
