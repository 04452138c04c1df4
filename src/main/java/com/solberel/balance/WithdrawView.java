/*
 * Callbacks WithdrawPresenter uses to report withdraw and balance results on the main thread.
 */
package com.solberel.balance;

import com.solberel.common.LoadingView;

public interface WithdrawView extends LoadingView {
    void showMessage(String message);
    void onBalanceLoaded(FundBalance fund);
    void onWithdrawSuccess(WithdrawResponse response);
}
