/*
 * Builds the HTTP requests for the withdrawal screen and hands each one to the shared
 * NetworkManager, returning its Observable without choosing threads; PublishPresenter sets the
 * schedulers and subscribes. Every URL is ApiConfig.Api.baseUrl plus a fixed path. Each request
 * names the parser that turns the body into its result type. The two withdrawal calls are POSTs
 * with form parameters, and the two info calls are GETs with no parameters.
 */
package com.solberel.cashout.publish;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.personalinfo.ApiResponse;
import com.solberel.cashout.ApiResponseParser;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.MemberInfoParser;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;

import rx.Observable;

public class CashoutApi {

    /**
     * Direct withdrawal. The amount string is sent unchanged as transAmount, and the int fundType
     * is sent as its decimal string.
     */
    public Observable<ApiResponse> withdrawToAlipay(String amount,
                                                    String aliPayAccount,
                                                    String aliPayName, int fundType) {

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/withdraw");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ApiResponseParser());
        builder.addParam("transAmount", amount);
        builder.addParam("aliPayAccount", aliPayAccount);
        builder.addParam("aliPayName", aliPayName);
        builder.addParam("fundType", "" + fundType);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Withdrawal sent for review. It carries the same account fields as withdrawToAlipay, but the
     * amount goes as totalPrice and withdrawType is added.
     */
    public Observable<ApiResponse> applyWithdraw(String amount,
                                                    String aliPayAccount,
                                                    String aliPayName, int fundType, String withdrawType) {

        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/withdraw/apply");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ApiResponseParser());
        builder.addParam("totalPrice", amount);
        builder.addParam("aliPayAccount", aliPayAccount);
        builder.addParam("aliPayName", aliPayName);
        builder.addParam("fundType", "" + fundType);
        builder.addParam("withdrawType", "" + withdrawType);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Fetches the user's info. The activity stores the result and reads the withdrawable balance
     * back from UserPrefs.
     */
    public Observable<UserInfo> getUserInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/user/info");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new UserInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Fetches membership data whose status and withdraw fields set the screen's fee rate.
     */
    public Observable<MemberInfo> getMembers() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/members");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new MemberInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
