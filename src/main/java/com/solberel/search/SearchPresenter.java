/*
 * request() builds the lobby POST for a keyword and page, with an empty taskType and ten per page,
 * and moves delivery to the main thread. search loads page 1 and loadMore asks for the page after
 * the last one shown; page advances only when a successful, non-empty page arrives. All requests
 * share subs, and after detach a CompositeSubscription unsubscribes anything added to it at once,
 * so the presenter cannot be used again.
 */
package com.solberel.search;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.list.MissionListBean;
import com.solberel.list.MissionListParser;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Keyword search over the open missions of the hall (POST /task/lobby with keyword), ten a page.
 */
public class SearchPresenter {
    private static final int PAGE_SIZE = 10;

    private final SearchView view;
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * Number of the last page shown; search sets it back to 1 only on success.
     */
    private int page = 1;

    public SearchPresenter(SearchView view, Context context) {
        this.view = view;
    }

    private Observable<MissionListBean> request(String keyword, int pageNum) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/lobby")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionListParser())
                .addQuery("keyword", keyword)
                .addQuery("taskType", "")
                .addQuery("pageNum", String.valueOf(pageNum))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build();
        Observable<MissionListBean> observable = NetworkEngine.getInstance().request(request);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void search(String keyword) {
        // Clears the end-of-list state left by an earlier keyword before page 1 is asked for.
        view.resetNoMoreData();
        subs.add(request(keyword, 1).subscribe(new Subscriber<MissionListBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                view.finishRefresh();
                view.onLoadError("搜索失败，请重试");
            }

            @Override
            public void onNext(MissionListBean bean) {
                if (bean == null || bean.code != 0) {
                    view.finishRefresh();
                    view.onLoadError(bean == null ? "搜索失败，请重试" : bean.msg);
                    return;
                }
                page = 1;
                view.onListLoaded(bean);
            }
        }));
    }

    public void loadMore(String keyword) {
        // Example: after a search page is 1, so this asks for 2; ten missions make page 2 and the
        // next call asks for 3, while an empty reply calls finishLoadMore(true) and leaves page at
        // 2. A failure also leaves page as is, so a retry asks for the same page.
        subs.add(request(keyword, page + 1).subscribe(new Subscriber<MissionListBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                view.finishLoadMore(false);
                view.onLoadError("加载失败，请重试");
            }

            @Override
            public void onNext(MissionListBean bean) {
                if (bean == null || bean.code != 0) {
                    view.finishLoadMore(false);
                    view.onLoadError(bean == null ? "加载失败，请重试" : bean.msg);
                } else if (bean.missions.isEmpty()) {
                    view.finishLoadMore(true);
                } else {
                    page++;
                    view.onMoreLoaded(bean);
                }
            }
        }));
    }

    public void detach() {
        subs.unsubscribe();
    }
}
