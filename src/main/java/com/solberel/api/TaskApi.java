/*
 * Builds GET requests against ApiConfig.Api.BASE_URL for five endpoints, pairing each with the
 * parser that turns its body into a typed result. Each request is handed to the shared
 * NetworkManager singleton, which returns an RxJava Observable. Every method builds a fresh
 * request, so the calls share no state of their own. They rely only on the manager's
 * configuration, which the application sets up in its onCreate. The manager also attaches its
 * common parameters, such as the oaid once known.
 */
package com.solberel.api;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.MemberInfoParser;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;
import com.solberel.common.quota.QuotaResponse;
import com.solberel.common.quota.QuotaResponseParser;
import com.solberel.common.upload.StubResponse;
import com.solberel.common.upload.StubResponseParser;

import rx.Observable;

public class TaskApi {
    /**
     * 获取提现相关的配置
     */
    public Observable<QuotaResponse> getWithdrawConfig() {
        // The parser given to the builder produces the values the returned Observable emits, so it
        // has to match the method's declared result type.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/withdraw/getConfig");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new QuotaResponseParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取任务订单数量
     */
    public Observable<MessageCounts> getOrderNum() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The endpoint is appended to the base URL as is, so BASE_URL must not end with a slash or
        // the path gets a double one.
        builder.url(ApiConfig.Api.BASE_URL + "/taskOrder/getNum");
        builder.method(NetworkRequest.HttpMethod.GET);
        // OrderNumParser returns null for an empty body or one without a data object, so
        // subscribers may receive a null count.
        builder.parser(new OrderNumParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取STS秘钥
     */
    public Observable<StubResponse> getStsSecurityKey() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/user/getSTSSecurityKey");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new StubResponseParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取用户信息
     */
    public Observable<UserInfo> getUserInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE_URL + "/user/info");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new UserInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取会员信息
     */
    public Observable<MemberInfo> getMembers() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Unlike the other endpoints, this path sits directly under the base URL with no module
        // segment.
        builder.url(ApiConfig.Api.BASE_URL + "/members");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new MemberInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

}
