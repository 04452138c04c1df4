/*
 * Builds the POST request for one page of notices, with the page number, page size, headline and
 * type as parameters and NoticeListParser to read the reply. It returns the network library's
 * Observable for that request.
 */
package com.solberel.message;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

import rx.Observable;

public class NoticeRepository {
    public Observable<NoticeListResponse> fetchNotices(int pageNo, int pageSize, String headline, String noticeType) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/notices/findAll");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new NoticeListParser());
        // Numbers are sent as decimal strings, so page 3 of size 10 goes out as "3" and "10".
        builder.addParam("pageNum", pageNo + "");
        builder.addParam("pageSize", pageSize + "");
        builder.addParam("headline", headline);
        builder.addParam("noticeType", noticeType);
        NetworkRequest request = builder.build();

        return NetworkManager.getInstance().execute(request);
    }

}
