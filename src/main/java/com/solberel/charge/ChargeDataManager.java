/*
 * Builds the charge-related HTTP requests against the single host in Constants and hands each one
 * to the shared NetworkEngine, returning its Observable of the parsed bean. Each method pairs a
 * path and a verb with the parser that turns the reply into a bean. No thread scheduling is
 * applied here, so the caller chooses subscribeOn and observeOn, as CommonDataManager does.
 */
package com.solberel.charge;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.Constants;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;

import rx.Observable;

public class ChargeDataManager {

    public ChargeDataManager() {

    }

    public Observable<UserInfoBean> getUserInfo() {
        NetworkRequest req = new NetworkRequest.Builder()
                .setUrl(Constants.Host.OFFICAL_HOST + "/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();
        return  NetworkEngine.getInstance().request(req);
    }

    /**
     * The order id is added with addQuery under the name orderId, alongside the POST verb.
     */
    public Observable<ChargeOderResult> getChargeResult(String orderId) {
        NetworkRequest req = new NetworkRequest.Builder()
                .setUrl(Constants.Host.OFFICAL_HOST + "/credit/queryByOrderId")
                .setMethod(NetworkRequest.Method.POST)
                .addQuery("orderId", orderId)
                .setParser(new ChargeOrderResultParser())
                .build();
        return  NetworkEngine.getInstance().request(req);
    }

    /**
     * The amount is turned to text by string concatenation, so 10 becomes "10.0" and 0.1 becomes
     * "0.1".
     */
    public Observable<PlaceOrderResult> placeOrder(double amount, String payType) {
        NetworkRequest req = new NetworkRequest.Builder()
                .setUrl(Constants.Host.OFFICAL_HOST + "/credit/create")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new PlaceOrderParser())
                .addQuery("amount", amount + "")
                .addQuery("payType", payType)
                .build();
        return  NetworkEngine.getInstance().request(req);
    }
}
