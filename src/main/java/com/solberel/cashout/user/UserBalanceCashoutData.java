/*
 * Builds one network request per server call for the balance-cashout screen and hands each to the
 * shared NetworkEngine, returning its Observable for the presenter to schedule and subscribe to.
 * Each method pairs a fixed endpoint and HTTP method with the parser that turns the response body
 * into the typed result. The class holds no state, so calls can be made in any order.
 */
package com.solberel.cashout.user;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.cashout.CashoutResult;
import com.solberel.cashout.CashoutResultParser;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;
import com.solberel.common.user.UserMemberInfo;
import com.solberel.common.user.UserMemberInfoParser;

import rx.Observable;

public class UserBalanceCashoutData {

    /**
     * 获取用户信息
     */
    public Observable<UserInfoBean> getUserInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();
        // Threading is left to the caller, which adds subscribeOn and observeOn before
        // subscribing.
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取用户会员信息
     */
    public Observable<UserMemberInfo> getUserMemberInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/members")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserMemberInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 申请提现
     * @param totalPrice 提现金额
     * @param aliPayAccount 提现账号
     * @param aliPayName 提现姓名
     * @param fundType 提现账号类型
     * @param withdrawType 提现类型
     */
    public Observable<CashoutResult> cashoutApply(String totalPrice, String aliPayAccount,
                                                 String aliPayName, int fundType, String withdrawType) {
        // Every field travels as a string query parameter even on this POST; fundType is turned
        // into text by concatenation, so 2 becomes "2", and a null withdrawType would become the
        // text "null".
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/withdraw/apply")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CashoutResultParser())
                .addQuery("totalPrice", totalPrice)
                .addQuery("aliPayAccount", aliPayAccount)
                .addQuery("aliPayName", aliPayName)
                .addQuery("fundType", fundType + "")
                .addQuery("withdrawType", withdrawType + "")
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 提现
     */
    public Observable<CashoutResult> cashoutAlipay(String transAmount, String aliPayAccount,
                                            String aliPayName, int fundType) {
        // Unlike cashoutApply, this call sends the amount as transAmount and carries no
        // withdrawType; its response goes through the same CashoutResultParser.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/withdraw")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CashoutResultParser())
                .addQuery("transAmount", transAmount)
                .addQuery("aliPayAccount", aliPayAccount)
                .addQuery("aliPayName", aliPayName)
                .addQuery("fundType", fundType + "")
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
