/*
 * Loads notices page by page for a NoticeView. refresh resets to page 1, clears the list and hides
 * the empty view when the request is subscribed, then shows the first page or the empty view.
 * loadMore requests the page after the last one shown and appends it, advancing the counter only
 * when rows arrive. Requests run on the io scheduler with results on the main thread. All requests
 * share one composite, which unsubscribe cancels. Each request asks for ten notices.
 */
package com.solberel.message;

import android.content.Context;

import com.solberel.common.BaseResponse2;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NoticePresenter extends BaseResponse2{
    private NoticeView view;
    private NoticeRepository repository;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Number of the last page shown; it starts at 1 and each refresh resets it to 1.
     */
    private int page = 1;

    public NoticePresenter(NoticeView view, Context context) {
        this.view = view;
        repository = new NoticeRepository();
    }

    public void loadMore(String headline, String noticeType) {
        // Asks for page + 1 without changing page first, so a failed or empty load can be retried
        // for the same page; after page 2 has loaded, the next call asks for 3.
        subscriptions.add(
                repository.fetchNotices(page + 1, 10, headline, noticeType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<NoticeListResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                view.finishLoading(false);
                                view.showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(NoticeListResponse noticeListResponse) {
                                if (noticeListResponse != null && 0 == noticeListResponse.code) {
                                    List<NoticeListResponse.Notice> tasks = noticeListResponse.notices;
                                    if (tasks != null && tasks.size() != 0) {
                                        // page advances only here, once rows have arrived, so the
                                        // counter tracks the last page appended.
                                        page++;
                                        view.finishLoading(false);
                                        view.appendNotices(noticeListResponse);
                                    } else {
                                        // A successful reply with no rows marks the list as fully
                                        // loaded, so the footer stops offering more.
                                        view.finishLoading(true);
                                        view.showToast("没有更多数据了哦~");
                                    }
                                } else {
                                    // A null reply or a nonzero code ends the load but keeps
                                    // load-more available for another try.
                                    view.finishLoading(false);
                                    view.showToast("糟糕，数据跑丢了，请重试~");
                                }
                            }
                        })
        );
    }

    public void unsubscribe() {
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            // The composite is dropped after it is cancelled, so refresh and loadMore must not be
            // called after this; the activity calls it from onDestroy.
            subscriptions = null;
        }
    }

    public void refresh(String headline, String noticeType) {
        // The reset happens before the request, so even a failed refresh leaves page at 1 and the
        // next loadMore asks for page 2.
        page = 1;
        subscriptions.add(
                repository.fetchNotices(1, 10, headline, noticeType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.clearNotices();
                                view.hideEmptyView();
                            }
                        })
                        .subscribe(new Subscriber<NoticeListResponse>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                view.finishRefresh();
                                view.showToast(e.getMessage());
                            }

                            @Override
                            public void onNext(NoticeListResponse noticeListResponse) {
                                // The refresh animation ends for every reply, before the reply is
                                // checked.
                                view.finishRefresh();
                                {
                                    if (noticeListResponse != null && 0 == noticeListResponse.code) {
                                        List<NoticeListResponse.Notice> tasks = noticeListResponse.notices;
                                        // A successful reply with no rows shows a toast and the
                                        // empty view, and leaves the list that was cleared on
                                        // subscribe empty.
                                        if (tasks == null || tasks.size() == 0) {
                                            view.showToast("暂无此类消息哦~");
                                            view.showEmptyView();
                                            return;
                                        } else {
                                            view.showNotices(noticeListResponse);
                                        }
                                    } else {
                                        // On a null reply or a nonzero code, the cleared list
                                        // stays empty behind the empty view.
                                        view.showToast("糟糕，数据跑丢了，请重试~");
                                        view.showEmptyView();
                                    }
                                }
                            }
                        })
        );
    }
}
