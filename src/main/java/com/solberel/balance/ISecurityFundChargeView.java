/*
 * Main-thread callbacks used by SecurityFundChargePresenter for the balance and charge results,
 * with failures routed to showErrTip.
 */
package com.solberel.balance;

import com.solberel.common.ILoadingView;

public interface ISecurityFundChargeView extends ILoadingView {
    void showErrTip(String msg);

    void onGetSecurityFundBalance(SecurityFundBalanceResult result);

    void onChargeResult(SecurityFundChargeResult result);
}
