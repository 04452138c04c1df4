/*
 * Builds the three home-screen requests (banners, a random notice and a page of lobby tasks), each
 * bound to its own parser and run by the shared NetworkEngine. Every method returns an Observable
 * of the parsed bean and none of them shares state, so they can be called in any order.
 */
package com.solberel.home;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.list.MissionListBean;
import com.solberel.list.MissionListParser;

import rx.Observable;

public class HomeDataManager {

    public Observable<BannerBean> getHomeBanner() {
        String url = "https://api.taskhub.example/api/v1/banner/findAll";


        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new BannerBeanParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    public Observable<NoticeBean> getHomeNotices() {
        String url = "https://api.taskhub.example/api/v1/notice/random";


        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new NoticeBeanParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    public Observable<MissionListBean> getHomeMissionList(String curLobbyType,int page, int pageSize) {
        String url = "https://api.taskhub.example/api/v1/task/lobby";

        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(url)
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionListParser())
                .addQuery("taskType", "")
                .addQuery("lobbyType", curLobbyType)
                .addQuery("pageNum", "" + page)
                .addQuery("pageSize", "" + pageSize)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
