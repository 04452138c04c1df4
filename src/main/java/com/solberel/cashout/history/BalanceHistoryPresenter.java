/*
 * Drives a paged balance history list. refresh reloads page 1 into a cleared list, and loadMore
 * fetches the next page and appends it. Both requests run on the io scheduler and report to the
 * view on the Android main thread. Every subscription goes into one CompositeSubscription. The
 * page counter is the state the two methods share: refresh resets it, and only a successful
 * non-empty loadMore advances it. Responses with a non-zero code surface their msg through the
 * view.
 */
package com.solberel.cashout.history;

import android.content.Context;

import com.solberel.common.BaseResponse2;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class BalanceHistoryPresenter extends BaseResponse2 {

    private BalanceHistoryView view = null;
    private HistoryApi api = null;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Number of the last page loaded. loadMore asks for page + 1, so right after a refresh the
     * next call requests page 2.
     */
    private int page = 1;

    public BalanceHistoryPresenter(BalanceHistoryView view, Context context) {
        this.view = view;
        this.api = new HistoryApi();
    }

    /**
     * Requests ten items per page, and type is sent as its decimal string. Example: page is 1, so
     * this asks for 2; on a non-empty result page becomes 2, and the following call asks for 3.
     */
    public void loadMore(int type, int request) {
        subscriptions.add(
                api.fetchHistory(type + "", page + 1, 10, request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<HistoryPage>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // Passing false keeps further loading allowed, so a failed request
                                // can be retried for the same page number.
                                view.setNoMoreData(false);
                                view.showMessage(throwable.getMessage());
                            }

                            @Override
                            public void onNext(HistoryPage historyPage) {
                                if (historyPage == null) {
                                    view.setNoMoreData(false);
                                    view.showMessage("糟糕，数据跑丢了，请重试~");
                                    return;
                                }

                                if (historyPage.code != 0) {
                                    view.setNoMoreData(false);
                                    view.showMessage(historyPage.msg);
                                    return;
                                }

                                List<HistoryPage.HistoryItem> items = historyPage.items;
                                // An empty or absent list is the only case that sets no-more-data
                                // to true, and page is left unchanged.
                                if (items == null || items.size() == 0) {
                                    view.setNoMoreData(true);
                                    view.showMessage("没有更多数据了哦~");
                                    return;
                                }

                                // Advancing only here means errors, non-zero codes and empty pages
                                // never skip a page number.
                                page += 1;
                                view.setNoMoreData(false);
                                view.appendItems(historyPage);
                            }
                        })
        );
    }

    public void refresh(int type, int request) {
        // Unsubscribing pending requests first keeps a slow loadMore from appending old items
        // after the list is cleared below.
        subscriptions.clear();
        page = 1;
        view.clearItems();
        view.showListLoading();

        subscriptions.add(
                api.fetchHistory(type + "", page, 10, request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                            }
                        })
                        .subscribe(new Subscriber<HistoryPage>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable throwable) {
                                view.hideLoading();
                                view.showMessage(throwable.getMessage());
                                view.finishRefresh();
                            }

                            @Override
                            public void onNext(HistoryPage historyPage) {
                                view.hideLoading();
                                if (historyPage == null) {
                                    view.showMessage("糟糕，数据跑丢了，请重试~");
                                    view.finishRefresh();
                                    return;
                                }

                                if (historyPage.code != 0) {
                                    view.showMessage(historyPage.msg);
                                    view.finishRefresh();
                                    return;
                                }

                                List<HistoryPage.HistoryItem> items = historyPage.items;
                                // An empty first page leaves the list cleared and only ends the
                                // refresh indicator.
                                if (items == null || items.size() == 0) {
                                    view.finishRefresh();
                                    return;
                                }

                                view.showItems(historyPage);
                            }
                        })
        );
    }
}
