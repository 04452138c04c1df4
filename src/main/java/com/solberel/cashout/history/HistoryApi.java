/*
 * Builds a single POST request to the "/fund/findAll" path under the configured base URL and
 * returns the NetworkManager's Observable of HistoryPage. fetchHistory sends pageNum, pageSize,
 * fundType (taken from status) and account as string parameters, and sets BalanceHistoryParser as
 * the response parser.
 */
package com.solberel.cashout.history;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

/**
 * 交易记录后台请求
 */
public class HistoryApi {

    /**
     * 获取交易记录
     */
    public Observable<HistoryPage> fetchHistory(String status, int pageNum, int pageSize, int account) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl +"/fund/findAll");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new BalanceHistoryParser());
        builder.addParam("pageNum", "" + pageNum);
        builder.addParam("pageSize", "" + pageSize);
        builder.addParam("fundType", "" + status);
        builder.addParam("account", "" + account);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
