/*
 * Builds a POST request for one blacklist page, with pageNum and pageSize as query parameters and
 * BlackListResultParser turning the body into a BlackListBean, then returns the engine's
 * Observable for it.
 */
package com.solberel.blacklist;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class BlackListData {

    /**
     * pageNo and pageSize are sent as decimal strings without any range check.
     */
    public Observable<BlackListBean> getBlackListResult(int pageNo, int pageSize) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.service.example/api/v1/blacklist/findAll")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new BlackListResultParser())
                .addQuery("pageNum", "" + pageNo)
                .addQuery("pageSize", "" + pageSize)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
