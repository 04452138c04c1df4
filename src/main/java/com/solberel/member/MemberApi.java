/*
 * Builds the member-center HTTP requests and returns them as observables. Each method names an
 * endpoint under ApiConfig.Api.BASE_URL, picks GET or POST, attaches the parser that turns the
 * reply body into a typed result, and hands the built request to the shared NetworkManager,
 * returning the Observable it gives back. MemberPresenter subscribes to these observables and
 * chooses the threads, so no threading happens here.
 */
package com.solberel.member;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.MemberInfoParser;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfoParser;

import rx.Observable;

public class MemberApi {

    public MemberApi() {

    }

    /**
     * Product list, fetched with POST and no parameters; MemberListParser shapes the reply into a
     * MemberListResponse.
     */
    public Observable<MemberListResponse> fetchMemberList() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/members/list");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new MemberListParser());

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Profile of the signed-in account, fetched with GET and parsed by UserInfoParser.
     */
    public Observable<UserInfo> fetchUserInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/user/info");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new UserInfoParser());

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Current membership state (status, member name, expiry time and rates), fetched with GET and
     * parsed by MemberInfoParser.
     */
    public Observable<MemberInfo> fetchMemberInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/members");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new MemberInfoParser());

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Purchase request: the product id travels as the memLisId parameter, and BuyResultParser
     * reduces the reply to a code and a message.
     */
    public Observable<BuyResponse> buyMember(String memberId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/members/buy");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new BuyResultParser());
        builder.addParam("memLisId", memberId);

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
