/*
 * Builds the three fund requests (withdraw, charge and balance) against ApiConfig.Api.baseUrl and
 * sends them through the shared NetworkManager. Each request gets the parser that matches its
 * response type. Every call creates a fresh builder and parser. The returned Observable carries
 * the parsed response to the presenters, which choose the threads.
 */
package com.solberel.balance;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

public class SecurityFundApi {
    public Observable<WithdrawResponse> requestWithdraw() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/fund/security/withdraw");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new WithdrawResponseParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().send(request);
    }
    public Observable<ChargeResponse> requestCharge(double amount) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/fund/security/income");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ChargeResponseParser());
        // Double.toString sets the format: 12.5 becomes "12.5", 100 becomes "100.0", and values of
        // ten million or more use E notation such as "1.0E7".
        builder.addParam("income", "" + amount);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().send(request);
    }
    public Observable<FundBalance> requestBalance() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/fund/security");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new FundBalanceParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().send(request);
    }
}
