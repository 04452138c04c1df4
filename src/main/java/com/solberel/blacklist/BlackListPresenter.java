/*
 * Loads blacklist pages for BlackListView and keeps the current page number and all pending
 * requests in one CompositeSubscription. refresh restarts from page 1 and replaces the list, while
 * loadMore asks for the next page and appends it. Both run the request on the IO scheduler and
 * deliver results on the Android main thread, where each stops its spinner and shows a message on
 * failure or empty data.
 */
package com.solberel.blacklist;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;

import com.solberel.common.BaseResponse2;

public class BlackListPresenter extends BaseResponse2 {

    /**
     * The number of the last page shown; refresh resets it to 1 and a successful non-empty
     * loadMore advances it.
     */
    private int page = 1;//当前页码
    private BlackListApi api = null;
    private BlackListView view = null;
    private CompositeSubscription subscription = new CompositeSubscription();

    public BlackListPresenter(BlackListView blackListView, Context context) {
        this.view = blackListView;
        this.api = new BlackListApi();
    }

    /**
     * Requests page+1 but advances page only when that page has rows. For example, after a refresh
     * page is 1 and loadMore asks for 2; if page 2 is empty, page stays 1, load-more is marked
     * finished, and a later attempt asks for 2 again.
     */
    public void loadMore() {
        subscription.add(
                api.loadPage(page + 1, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<BlackListResponse>() {
                            @Override
                            public void onNext(BlackListResponse response) {
                                // A null parse result or a non-zero code counts as a failure, and
                                // load-more stays enabled so the user can retry.
                                if (response == null || response.code != 0) {
                                    view.setLoadMoreFinished(false);
                                    view.showMessage("糟糕，数据跑丢了，请重试~");
                                    return;
                                }
                                if (response.items == null || response.items.size() == 0) {
                                    view.setLoadMoreFinished(true);
                                    view.showMessage("没有更多数据了哦~");
                                } else {
                                    page++;
                                    view.setLoadMoreFinished(false);
                                    view.appendItems(response);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Network and parse errors also leave load-more enabled and show
                                // the throwable's message.
                                view.setLoadMoreFinished(false);
                                view.showMessage(e.getMessage());
                            }

                            @Override
                            public void onCompleted() {
                            }
                        })
        );
    }

    /**
     * Cancels pending requests. Afterwards subscription is a fresh one, so later loads still work.
     */
    public void unsubscribe() {
        // A CompositeSubscription that has been unsubscribed also unsubscribes anything added to
        // it later, which is why a new one replaces it.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = new CompositeSubscription();
        }
    }

    public void refresh() {
        //从第一页开始刷新
        this.page = 1;
        subscription.add(
                api.loadPage(page, 10)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.clearList();
                            }
                        })
                        .subscribe(new Subscriber<BlackListResponse>() {
                            @Override
                            public void onNext(BlackListResponse response) {
                                // The spinner stops on every outcome; an empty first page shows a
                                // no-records message and leaves the list that clearList emptied.
                                view.finishRefresh();
                                if (response == null || response.code != 0) {
                                    view.showMessage("糟糕，数据跑丢了，请重试~");
                                    return;
                                }
                                if (response.items == null || response.items.size() == 0) {
                                    view.showMessage("暂无黑名单记录哦~");
                                } else {
                                    view.showItems(response);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.finishRefresh();
                                view.showMessage(e.getMessage());
                            }

                            @Override
                            public void onCompleted() {
                            }
                        })
        );
    }
}
