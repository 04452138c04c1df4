/*
 * Pages through high-zone missions and reports to a HighZoneView. request posts keyword, pageNum
 * and pageSize, parses with MissionListParser and delivers on the main thread; refresh fetches
 * page 1 and loadMore the page after page. Subscriptions gather in subs, which subclasses can
 * reach.
 */
package com.solberel.highzone;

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
 * The high-paying zone's missions (POST /task/highZone), optionally by keyword, ten a page.
 */
public class HighZonePresenter {
    private static final int PAGE_SIZE = 10;

    private final HighZoneView view;
    protected final CompositeSubscription subs = new CompositeSubscription();
    /**
     * Last page shown; it changes only on a successful refresh (to 1) or a non-empty loadMore
     * page.
     */
    private int page = 1;

    public HighZonePresenter(HighZoneView view, Context context) {
        this.view = view;
    }

    private Observable<MissionListBean> request(String keyword, int pageNum) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/highZone")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionListParser())
                .addQuery("keyword", keyword)
                .addQuery("pageNum", String.valueOf(pageNum))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build();
        Observable<MissionListBean> observable = NetworkEngine.getInstance().request(request);
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void refresh(String keyword) {
        subs.add(request(keyword, 1).subscribe(new Subscriber<MissionListBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                // Every refresh failure ends the refresh indicator before reporting, so the view
                // does not stay in its refreshing state.
                view.onRefreshComplete();
                view.onRefreshFailed();
                view.onLoadFailed("获取任务列表失败");
            }

            @Override
            public void onNext(MissionListBean bean) {
                if (bean == null || bean.code != 0) {
                    view.onRefreshComplete();
                    view.onRefreshFailed();
                    // A null bean or non-zero code shows the server's msg, or the generic text
                    // when null, and page keeps its old value.
                    view.onLoadFailed(bean == null ? "获取任务列表失败" : bean.msg);
                    return;
                }
                page = 1;
                view.onRefreshComplete();
                // A successful page 1 is passed on even when it has no missions.
                view.onListLoaded(bean);
            }
        }));
    }

    public void loadMore(String keyword) {
        // Example: after a refresh page is 1, so this asks for page 2, and only a non-empty reply
        // moves page to 2.
        subs.add(request(keyword, page + 1).subscribe(new Subscriber<MissionListBean>() {
            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                view.onLoadMoreFailed();
                view.onLoadFailed("加载失败，请重试");
            }

            @Override
            public void onNext(MissionListBean bean) {
                if (bean == null || bean.code != 0) {
                    // Unlike onError, a bad reply here sends no message text.
                    view.onLoadMoreFailed();
                } else if (bean.missions.isEmpty()) {
                    // An empty page ends paging with noMoreData true and leaves page unchanged, so
                    // a later call asks for the same page again.
                    view.finishLoadMore(true);
                } else {
                    page++;
                    view.onMoreLoaded(bean);
                }
            }
        }));
    }
}
