/*
 * Builds the four network requests behind the publisher cashout screen and returns each one as an
 * Observable from the shared NetworkEngine. Two are GETs for user info and membership info. The
 * other two are POSTs that submit a withdrawal, one to the apply endpoint and one to the direct
 * withdraw endpoint. Each request carries its own parser, and that parser fixes the Observable's
 * item type. PublishBalanceCashoutPresenter subscribes to these on the io scheduler.
 */
package com.solberel.cashout.publish;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.cashout.CashoutResult;
import com.solberel.cashout.CashoutResultParser;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;
import com.solberel.common.user.UserMemberInfo;
import com.solberel.common.user.UserMemberInfoParser;

import rx.Observable;

public class PublishBalanceCashoutData {
    public PublishBalanceCashoutData() {

    }

    /**
     * Fetches the user's profile; the presenter treats it as successful only when the parsed bean
     * has code 0.
     */
    public Observable<UserInfoBean> getUserInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Fetches membership info, which the presenter requests only after user info succeeds.
     */
    public Observable<UserMemberInfo> getUserMemberInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/members")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserMemberInfoParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * The amount and account fields are passed through unchanged, while fundType and withdrawType
     * are turned into text, so a null withdrawType is sent as the word null. CashoutResultParser
     * reduces the response to code and msg.
     */
    public Observable<CashoutResult> cashoutApply(String totalPrice, String aliPayAccount, String aliPayName,
            int fundType, String withdrawType) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/withdraw/apply")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CashoutResultParser())
                .addQuery("totalPrice", totalPrice)
                .addQuery("aliPayAccount", aliPayAccount)
                .addQuery("aliPayName", aliPayName)
                .addQuery("fundType", "" + fundType)
                .addQuery("withdrawType", "" + withdrawType)
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Same shape as cashoutApply, but the amount is named transAmount, there is no withdrawType,
     * and the request targets the withdraw endpoint instead of withdraw/apply.
     */
    public Observable<CashoutResult> cashoutAlipay(String transAmount, String aliPayAccount, String aliPayName,
            int fundType) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/withdraw")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new CashoutResultParser())
                .addQuery("transAmount", transAmount)
                .addQuery("aliPayAccount", aliPayAccount)
                .addQuery("aliPayName", aliPayName)
                .addQuery("fundType", "" + fundType)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
