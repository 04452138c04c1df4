/*
 * Builds the home screen's three requests on the shared NetworkManager: a paged POST for the task
 * lobby and two GETs for banners and announcements, each on a path under ApiConfig.Api.baseUrl.
 * Each request carries its own parser, and the Observable it returns is typed to that parser's
 * response class, so the caller gets parsed objects instead of raw text.
 */
package com.solberel.home;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.tasks.TaskListParser;
import com.solberel.tasks.TaskListResponse;

/**
 * 首页网络接口封装类
 */
public class HomeApi {
    /**
     * 获取任务列表
     *
     * @param lobbyType 大厅类型
     * @param pageNum   页码
     * @param pageSize  页面大小，单页数量
     */
    public Observable<TaskListResponse> fetchTaskLobby(String lobbyType, int pageNum, int pageSize) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/lobby");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskListParser());
        // taskType is always sent as an empty string; only lobbyType picks which list the server
        // returns.
        builder.addParam("taskType", "");
        builder.addParam("lobbyType", lobbyType);
        // Paging values go out as decimal strings, e.g. pageNum 2 with pageSize 10 becomes "2" and
        // "10".
        builder.addParam("pageNum", pageNum + "");
        builder.addParam("pageSize", pageSize + "");

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取banner
     */
    public Observable<GameListResponse> fetchBanners() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/banner/findAll");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new BannerResponseParser());

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取公告列表
     */
    public Observable<HeadlineResponse> fetchAnnouncements() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/announcement/findAll");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new HeadlineResponseParser());

        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
