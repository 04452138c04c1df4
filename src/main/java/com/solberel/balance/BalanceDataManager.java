/*
 * Builds the four balance-screen requests (user info, security fund balance, charge and cashout),
 * each paired with its own parser, and returns the Observable NetworkEngine gives for it.
 * BalancePresenter and SecurityFundChargePresenter each create their own instance and subscribe on
 * the io scheduler.
 */
package com.solberel.balance;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;

import rx.Observable;

public class BalanceDataManager {

    /**
     * Only this request uses GET; the three fund requests are all POST.
     */
    public Observable<UserInfoBean> getUserInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.sample-host.example/api/v1/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * The balance request carries no parameters, and its parser returns null when the reply lacks
     * a data object.
     */
    public Observable<SecurityFundBalanceResult> getSecurityFundBalance() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.sample-host.example/api/v1/fund/security")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new SecurityFundBalanceParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * The amount is sent as the income query parameter in Double.toString form, so 100 goes out as
     * "100.0".
     */
    public Observable<SecurityFundChargeResult> charge(double value) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.sample-host.example/api/v1/fund/security/income")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new SecurityFundChargeResultParser())
                .addQuery("income", value + "")
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Cashout takes no amount, and the request carries no parameters.
     */
    public Observable<SecurityFundCashoutResult> cashout() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.sample-host.example/api/v1/fund/security/withdraw")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new SecurityFundCashoutResultParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
