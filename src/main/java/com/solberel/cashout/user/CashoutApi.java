/*
 * Builds one HTTP request per cash-out or account call against ApiConfig.Api.baseUrl and hands it
 * to the NetworkManager singleton, which returns an Observable of the parsed result. Each method
 * picks the parser that matches its return type, so the element type of the Observable follows
 * from that parser. All form parameters are sent as strings: int and Integer values are turned
 * into text by concatenating an empty string. Callers choose the threading and own the
 * subscription, and no state is kept between calls.
 */
package com.solberel.cashout.user;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.personalinfo.ApiResponse;
import com.solberel.cashout.ApiResponseParser;
import com.solberel.cashout.BindResponse;
import com.solberel.cashout.BindResponseParser;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.MemberInfoParser;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;


/**
 * <p>用户提现到支付宝接口访问
 */

public class CashoutApi {

    /**
     * 提现到支付宝的接口
     *
     * @param amount   提现金额
     * @param account  支付宝账号
     * @param name     真实姓名
     * @param fundType 提现的资金类型
     */
    public Observable<ApiResponse> withdraw(String amount, String account, String name, int fundType) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/withdraw");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ApiResponseParser());
        // The amount is passed through as given. The activity rounds it to two decimals before
        // calling, so an input of "12.5" arrives here as "12.50".
        builder.addParam("transAmount", amount);
        builder.addParam("aliPayAccount", account);
        builder.addParam("aliPayName", name);
        builder.addParam("fundType", fundType + "");

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    // 提交需后台审核的提现申请
    public Observable<ApiResponse> applyWithdraw(String totalPrice, String account, String name, int fundType, String withdrawType) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Sends the same account fields as withdraw, but the amount goes out as totalPrice and an
        // extra withdrawType is added, so the two endpoints do not take the same parameters.
        builder.url(ApiConfig.Api.baseUrl + "/withdraw/apply");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ApiResponseParser());
        builder.addParam("totalPrice", totalPrice);
        builder.addParam("aliPayAccount", account);
        builder.addParam("aliPayName", name);
        builder.addParam("fundType", fundType + "");
        // withdrawType is already a String, so the concatenation leaves it unchanged, except that
        // a null becomes the text "null".
        builder.addParam("withdrawType", withdrawType + "");

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取用户信息
     */
    public Observable<UserInfo> getUserInfo() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/user/info");
        builder.method(NetworkRequest.HttpMethod.GET);
        // No parameters are added. The parser alone decides how the response becomes a UserInfo,
        // and the presenter then checks its code field for 0.
        builder.parser(new UserInfoParser());

        NetworkRequest request = builder.build();

        return NetworkManager.getInstance().execute(request);
    }

    public Observable<MemberInfo> getMembers() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/members");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new MemberInfoParser());

        NetworkRequest request = builder.build();

        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 解除绑定
     *
     * @param accountType 要解绑的帐号类型
     */
    public Observable<BindResponse> unbindAccount(Integer accountType) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/withdraw/unbind");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new BindResponseParser());
        // A null accountType is not rejected here: the concatenation sends the text "null".
        builder.addParam("accountType", accountType + "");
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
