/*
 * Fetches a user's clock-in records page by page and drives a RecordView from the results. request
 * builds the GET with its parser and delivers results on the main thread; refresh loads page 1 and
 * replaces the list, while loadMore asks for the page after the one counted in page. All
 * subscriptions collect in subs, which destroy ends.
 */
package com.solberel.clockin.record;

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
 * A user's clock-ins (GET /daka/user/records), newest first, twenty a page.
 */
public class RecordPresenter {
    private static final int PAGE_SIZE = 20;

    private final RecordView view;
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * Number of the last page shown; loadMore asks for page + 1 and counts it only when that page
     * has rows.
     */
    private int page = 1;

    public RecordPresenter(RecordView view) {
        this.view = view;
    }

    private Observable<RecordBean> request(String userId, int pageNum) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/daka/user/records")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new IBaseParser<RecordBean>() {
                    @Override
                    public RecordBean parse(String response) throws Exception {
                        JSONObject json = new JSONObject(response);
                        RecordBean bean = new RecordBean();
                        bean.code = json.optInt("code");
                        bean.msg = json.optString("msg");
                        // A missing data object or resultList yields no items rather than an
                        // error, and a missing code reads as 0; an entry that is not an object
                        // makes getJSONObject throw, which arrives on the error path.
                        JSONObject data = json.optJSONObject("data");
                        JSONArray rows = data == null ? null : data.optJSONArray("resultList");
                        for (int i = 0; rows != null && i < rows.length(); i++) {
                            RecordBean.RecordItem item = new RecordBean.RecordItem();
                            item.time = rows.getJSONObject(i).optLong("time");
                            bean.items.add(item);
                        }
                        return bean;
                    }
                })
                .addQuery("userId", userId)
                .addQuery("pageNum", String.valueOf(pageNum))
                .addQuery("pageSize", String.valueOf(PAGE_SIZE))
                .build();
        Observable<RecordBean> observable = NetworkEngine.getInstance().request(request);
        // Network work runs on the io scheduler and the callbacks on the main thread, so the
        // lambdas below can touch the view.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public void refresh(String userId) {
        view.showLoadingMore();
        subs.add(request(userId, 1).subscribe(bean -> {
            // Reset before the check, so even an empty or failed-code first page restarts paging
            // at 1.
            page = 1;
            // A non-zero code and an empty page both end in the empty state, with the old rows
            // cleared.
            if (bean.code != 0 || bean.items.isEmpty()) {
                view.finishRefresh();
                view.clearList();
                view.showEmptyView();
                return;
            }
            view.hideEmptyView();
            view.onRecordsRefreshed(bean);
        }, e -> {
            view.finishRefresh();
            view.showEmptyView();
        }));
    }

    public void loadMore(String userId) {
        // Example: with page 2 this asks for page 3; rows make page 3, while no rows or a non-zero
        // code end load-more with noMore true and page stays 2.
        subs.add(request(userId, page + 1).subscribe(bean -> {
            if (bean.code != 0 || bean.items.isEmpty()) {
                view.finishLoadMore(true);
                return;
            }
            page++;
            view.onRecordsAppended(bean);
        }, e -> view.finishLoadMore(false)));
    }

    public void destroy() {
        // Unsubscribing the composite cancels pending requests, and any subscription added
        // afterwards is unsubscribed at once, so refresh and loadMore deliver nothing after this.
        subs.unsubscribe();
    }
}
