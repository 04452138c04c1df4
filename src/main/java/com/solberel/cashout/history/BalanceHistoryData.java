/*
 * Builds the POST request for one page of fund history, with BalanceHistoryParser set as its
 * parser, and hands it to the shared NetworkEngine. The engine returns the Observable that the
 * caller subscribes to.
 */
package com.solberel.cashout.history;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class BalanceHistoryData {
    public BalanceHistoryData() {

    }

    // fundType = 0-全部，1-任务进账，2-求帮转入，3-求转出，4-提现

    public Observable<BalanceHistoryBean> getBalanceHistory(String fundType, int pageNum, int pageSize, int account) {
        // All four values are sent as query strings; fundType is concatenated as given, so a null
        // fundType is sent as the word null.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/fund/findAll")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new BalanceHistoryParser())
                .addQuery("pageNum", "" + pageNum)
                .addQuery("pageSize", "" + pageSize)
                .addQuery("fundType", "" + fundType)
                .addQuery("account", "" + account)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
