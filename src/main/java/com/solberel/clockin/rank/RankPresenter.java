/*
 * Loads a paged ranking from the network and feeds it to a RankView. The request method builds a
 * GET with pageNum and pageSize and parses the JSON reply into a RankBean. Work runs on the io
 * scheduler and results arrive on the main thread. The refresh method fetches page 1, and loadMore
 * fetches the page after the last one shown. Every subscription goes into one composite that
 * destroy cancels.
 */
package com.solberel.clockin.rank;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * The clock-in ranking (GET /daka/rank): users by the days they clocked in, twenty a page.
 */
public class RankPresenter {
    private static final int PAGE_SIZE = 20;

    private final RankView view;
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * Last page successfully shown, counting from 1; refresh resets it and loadMore raises it only
     * after a non-empty success.
     */
    private int page = 1;

    public RankPresenter(RankView view) {
        this.view = view;
    }

    private Observable<RankBean> request(int pageNum) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/daka/rank")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new IBaseParser<RankBean>() {
                    @Override
                    public RankBean parse(String response) throws Exception {
                        JSONObject json = new JSONObject(response);
                        RankBean bean = new RankBean();
                        bean.code = json.optInt("code");
                        bean.msg = json.optString("msg");
                        JSONObject data = json.optJSONObject("data");
                        // A missing data object or resultList leaves items empty instead of
                        // throwing, while code and msg are still set.
                        JSONArray rows = data == null ? null : data.optJSONArray("resultList");
                        for (int i = 0; rows != null && i < rows.length(); i++) {
                            JSONObject row = rows.getJSONObject(i);
                            RankBean.RankItem item = new RankBean.RankItem();
                            item.nickName = row.optString("nickName");
                            item.avatar = row.optString("avatar");
                            item.dakaCount = row.optInt("dakaCount");
                            bean.items.add(item);
                        }
                        return bean;
                    }
                })
                .addQuery("pageNum", String.valueOf(pageNum))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build();
        Observable<RankBean> observable = NetworkEngine.getInstance().request(request);
        // Callbacks touch the view, so they are delivered on the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void refresh() {
        view.showRefreshing();
        subs.add(request(1).subscribe(bean -> {
            page = 1;
            // A non-zero code and an empty page are handled alike: the list is cleared and the
            // empty view shown.
            if (bean.code != 0 || bean.items.isEmpty()) {
                view.finishRefresh();
                view.clearList();
                view.showEmptyView();
                return;
            }
            view.hideEmptyView();
            view.onRankRefreshed(bean);
        }, e -> {
            view.finishRefresh();
            view.showEmptyView();
        }));
    }

    public void loadMore() {
        subs.add(request(page + 1).subscribe(bean -> {
            // With page 3 shown, page 4 is requested; if it is empty, page stays 3 and the next
            // call asks for 4 again.
            if (bean.code != 0 || bean.items.isEmpty()) {
                view.finishLoadMore(true);
                return;
            }
            page++;
            view.onRecordLoaded(bean);
        }, e -> view.finishLoadMore(false)));
    }

    /**
     * Later subscriptions added to the unsubscribed composite are cancelled at once.
     */
    public void destroy() {
        subs.unsubscribe();
    }
}
