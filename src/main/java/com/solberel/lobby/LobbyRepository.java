/*
 * Builds the lobby's network requests and returns them as RxJava Observables from NetworkManager,
 * without choosing threads. Task pages are fetched with a POST that sends every value as a string,
 * and notices with a GET. Line categories come from CategoryCache first, with a network fetch only
 * when the cache has nothing.
 */
package com.solberel.lobby;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.category.CategoryCache;
import com.solberel.common.category.CategoryListResponse;
import com.solberel.tasks.TaskListParser;
import com.solberel.tasks.TaskListResponse;

public class LobbyRepository {
    private Context context = null;

    public LobbyRepository(Context ctx) {
        context = ctx;
    }

    /**
     * Sends taskType, lobby, page and pageSize as parameters named taskType, lobbyType, pageNum
     * and pageSize; for example, page 2 is sent as the string "2".
     */
    public Observable<TaskListResponse> fetchTasks(String taskType, String lobby, int page,  int pageSize) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/lobby");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskListParser());
        builder.addParam("taskType", taskType);
        builder.addParam("lobbyType", lobby);
        builder.addParam("pageNum", "" + page);
        builder.addParam("pageSize", "" + pageSize);
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<NoticeList> fetchNotices() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/notice/random");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new NoticeParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    public Observable<CategoryListResponse> fetchSwitchLines() {
        // 首先尝试从缓存里拿数据
        return Observable.create(new Observable.OnSubscribe<CategoryListResponse>() {
            @Override
            public void call(Subscriber<? super CategoryListResponse> subscriber) {
                CategoryListResponse response = CategoryCache.getInstance(context).getCachedCategories();
                if (null != subscriber && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(response);
                    subscriber.onCompleted();
                }
            }
        })
            .concatMap(new Func1<CategoryListResponse, Observable<? extends CategoryListResponse>>() {
                @Override
                public Observable<? extends CategoryListResponse> call(CategoryListResponse cached) {
                    if (null != cached) { // 缓存获取成功
                        return Observable.just(cached);
                    }
                    // 缓存获取失败
                    return CategoryCache.fetchAll();
                }
            });
    }
}
