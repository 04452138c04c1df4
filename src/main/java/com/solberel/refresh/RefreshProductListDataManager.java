/*
 * Builds the POST requests for the package list, the user's fund info and a package purchase. Each
 * request carries a parser that turns the response body into its bean. Each method returns the
 * network engine's Observable, and the presenter chooses the threads it runs on.
 */
package com.solberel.refresh;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserFundInfoParser;

import rx.Observable;

public class RefreshProductListDataManager {

    public RefreshProductListDataManager() {
    }

    /**
     * Response bodies are converted by RefreshProductListParser, so a missing data array arrives
     * as a bean with an empty list.
     */
    public Observable<RefreshProductListBean> getProductList() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app-backend.example/api/v1/task/refresh/findAll")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new RefreshProductListParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    public Observable<UserFundInfo> getFundInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app-backend.example/api/v1/fund")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UserFundInfoParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * The package id is sent as a refreshId query parameter, and the response is reduced by
     * RefreshPackageBuyResultParser to its code and msg.
     */
    public Observable<RefreshPackageBuyResult> refreshPackageBuy(String refreshId){
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app-backend.example/api/v1/task/refresh/buy")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new RefreshPackageBuyResultParser())
                .addQuery("refreshId" , refreshId)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
