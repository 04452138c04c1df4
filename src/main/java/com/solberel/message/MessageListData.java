/*
 * Builds the POST request for one page of messages, sending paging and filter values as query
 * parameters, and returns the engine's Observable parsed by MessageListParser.
 */
package com.solberel.message;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class MessageListData {
    /**
     * pageNum counts from 1: the presenter's refresh passes 1 and each load-more passes the page
     * after the last one shown.
     */
    public Observable<MessageListBean> getMessageList(int pageNum, int pageSize, String headline, String noticeType) {
        String url = "https://api.app.example/api/v1/notices/findAll";
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url).setMethod(NetworkRequest.Method.POST)
                .setParser(new MessageListParser())
                .addQuery("pageNum", "" + pageNum)
                .addQuery("pageSize", "" + pageSize)
                .addQuery("headline", headline)
                .addQuery("noticeType", noticeType)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
