/*
 * Builds one NetworkRequest per member-center endpoint and hands it to the NetworkEngine
 * singleton, returning the engine's Observable unchanged. Each method pairs an HTTP method with
 * the parser that turns the response body into its bean. Threading, subscription and error
 * handling are left to MemberCenterPresenter, which wraps every returned Observable with io and
 * main-thread schedulers.
 */
package com.solberel.member;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;
import com.solberel.common.user.UserMemberInfo;
import com.solberel.common.user.UserMemberInfoParser;

import rx.Observable;

public class MemberCenterDataManager {
    /**
     * Membership info via a GET; UserMemberInfoParser decodes the body.
     */
    public Observable<UserMemberInfo> getUserMemberInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.service.example/api/v1/members")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserMemberInfoParser())
                .build();
        NetworkEngine engine = NetworkEngine.getInstance();
        return engine.request(request);
    }

    /**
     * POST with no query or body parameters. MemberProductCacheManager.getMemberProducts builds
     * the same request, and MemberProductListParser returns null for an empty body.
     */
    public Observable<MemberProductListBean> getMemberProductList() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.service.example/api/v1/members/list")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MemberProductListParser())
                .build();
        NetworkEngine engine = NetworkEngine.getInstance();
        return engine.request(request);
    }

    /**
     * The product id travels as the memLisId query parameter; the server's code and msg come back
     * in a MemberProductBuyResult.
     */
    public Observable<MemberProductBuyResult> memberProductPay(String id) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.service.example/api/v1/members/buy")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MemberProductBuyParser())
                .addQuery("memLisId", id)
                .build();
        NetworkEngine engine = NetworkEngine.getInstance();
        return engine.request(request);
    }

    /**
     * GET decoded by UserInfoParser into a UserInfoBean; the presenter treats a non-zero code on
     * the result as failure.
     */
    public Observable<UserInfoBean> getUserInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.service.example/api/v1/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();
        NetworkEngine engine = NetworkEngine.getInstance();
        return engine.request(request);
    }

}
