/*
 * Builds the POST request for one page of blacklist records and returns the network library's
 * Observable for it, with the body parsed by BlackListParser.
 */
package com.solberel.blacklist;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

public class BlackListApi {

    /**
     * 分页获取数据
     *
     * @param page     页码
     * @param pageSize 一页的大小
     */
    public Observable<BlackListResponse> loadPage(int page, int pageSize) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/blacklist/findAll");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new BlackListParser());
        // Both numbers are sent as string parameters; the presenter passes page numbers starting
        // at 1 and a page size of 10.
        builder.addParam("pageNum", "" + page);
        builder.addParam("pageSize", "" + pageSize);
        NetworkRequest request = builder.build();
        Observable<BlackListResponse> observable = NetworkManager.getInstance().execute(request);
        return observable;
    }
}
