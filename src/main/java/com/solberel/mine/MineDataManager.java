/*
 * Builds one GET request per server resource: user info, a storage security token, member info,
 * cash-out config and the mission counts. Each method pairs a URL with its parser and returns the
 * NetworkEngine singleton's Observable without subscribing, so callers choose the threads and own
 * the subscription.
 */
package com.solberel.mine;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.aliyunoss.OSSToken;
import com.solberel.common.aliyunoss.OSSTokenParser;
import com.solberel.common.cashout.CashoutConfigBean;
import com.solberel.common.cashout.CashoutConfigBeanParser;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;
import com.solberel.common.user.UserMemberInfo;
import com.solberel.common.user.UserMemberInfoParser;

import rx.Observable;

public class MineDataManager {
    /**
     * Parsed by UserInfoParser; MinePresenter checks its code before passing it on.
     */
    public Observable<UserInfoBean> getUserInfo() {
        String url = "https://api.app.example/api/v1/user/info";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url).setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser()).build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Requested by MinePresenter's constructor, so every new presenter fires this call.
     */
    public Observable<OSSToken> getOSSToken() {
        String url = "https://api.app.example/api/v1/user/getSTSSecurityKey";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url).setMethod(NetworkRequest.Method.GET)
                .setParser(new OSSTokenParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * MinePresenter passes what this emits straight to the view without checking its code.
     */
    public Observable<UserMemberInfo> getUserMemberInfo() {
        String url = "https://api.app.example/api/v1/members";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url).setMethod(NetworkRequest.Method.GET)
                .setParser(new UserMemberInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Sends no cash-out type; the presenter carries the type back to the view itself.
     */
    public Observable<CashoutConfigBean> getCashoutConfig() {
        String url = "https://api.app.example/api/v1/withdraw/getConfig";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url).setMethod(NetworkRequest.Method.GET)
                .setParser(new CashoutConfigBeanParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Each count in the parsed result is zero when the server omits it.
     */
    public Observable<GettedMissionRedNumResult> getGettedMissionRedNum() {
        String url = "https://api.app.example/api/v1/taskOrder/getNum";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url).setMethod(NetworkRequest.Method.GET)
                .setParser(new GettedMissionRedNumResultParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
