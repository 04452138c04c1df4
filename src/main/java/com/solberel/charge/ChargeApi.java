/*
 * Builds the three HTTP requests behind the top-up flow on ApiConfig's base URL: create an order,
 * query an order's payment result, and fetch the user's info. Each method sets the URL, HTTP
 * method, parameters and a parser on a NetworkRequest builder, then returns NetworkManager's
 * Observable. ChargePresenter subscribes to these with its own threads, and the parser chosen
 * decides which object type each Observable emits.
 */
package com.solberel.charge;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;

import rx.Observable;

public class ChargeApi {

    public Observable<ChargeOderResult> queryOrder(String orderId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        String url = ApiConfig.Api.baseUrl + "/credit/queryByOrderId";
        builder.url(url);
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.addParam("orderId", orderId);
        builder.parser(new ChargeResultParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<UserInfo> queryUserInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        String url = ApiConfig.Api.baseUrl + "/user/info";
        builder.url(url);
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new UserInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<OrderInfo> createOrder(double amount, String payType) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        String url = ApiConfig.Api.baseUrl + "/credit/create";
        builder.url(url);
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new OrderParser());
        // The amount goes out in Java's double string form, so 12.5 is sent as "12.5" and 100 as
        // "100.0".
        builder.addParam("amount", "" + amount);
        builder.addParam("payType", payType);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
