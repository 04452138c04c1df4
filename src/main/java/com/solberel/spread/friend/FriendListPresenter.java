/*
 * Loads pages of 15 friends of one level from FriendService and drives a FriendListView with the
 * results. Requests run on the IO scheduler and deliver on the Android main thread. Every
 * subscription is added to one CompositeSubscription, which release cancels. pageNum is shared:
 * refresh resets it to 1 and replaces the list, while loadMore asks for the following page and
 * appends it.
 */
package com.solberel.spread.friend;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.solberel.common.BaseResponse2;

public class FriendListPresenter extends BaseResponse2 {

    /**
     * The last page shown successfully; loadMore requests pageNum + 1.
     */
    private int pageNum = 1;
    private FriendListView view = null;
    private FriendService service = null;
    private CompositeSubscription subscription = new CompositeSubscription();

    public FriendListPresenter(FriendListView view) {
        this.view = view;
        service = new FriendService();
    }

    public void refresh(int level) {
        pageNum = 1;
        // The list is cleared and the empty view hidden at once, before the request is subscribed.
        view.clearList();
        view.hideEmptyView();
        subscription.add(service.fetchFriends(level, pageNum, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.beginRefresh();
                        view.clearList();
                    }
                })
                .subscribe(new Subscriber<FriendListResponse>() {
                    @Override
                    public void onNext(FriendListResponse response) {
                        view.finishRefresh();
                        // A null parse result or a non-zero code counts as failure. A success with
                        // no items shows the empty view instead of the list.
                        if (response != null && response.code == 0) {
                            if (response.items == null || response.items.size() == 0) {
                                view.showToast("暂无好友哦~");
                                view.showEmptyView();
                            } else {
                                view.onDataRefreshed(response);
                            }
                        } else {
                            view.showToast("糟糕，数据跑丢了，请重试~");
                            view.showEmptyView();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.finishRefresh();
                        view.showToast(e.getMessage());
                        view.showEmptyView();
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    public void loadMore(int level) {
        subscription.add(service.fetchFriends(level, pageNum + 1, 15)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FriendListResponse>() {
                    @Override
                    public void onNext(FriendListResponse response) {
                        if (response != null && response.code == 0) {
                            if (response.items != null && response.items.size() != 0) {
                                // pageNum advances only on a non-empty success, so a failed or
                                // empty load retries the same page. For example, after a refresh
                                // (page 1) this fetches page 2, and after that succeeds the next
                                // loadMore asks for page 3.
                                pageNum++;
                                view.finishLoadMore(false);
                                view.appendList(response);
                            } else {
                                // An empty page marks the end, so the refresh layout stops
                                // offering load-more until the next refresh resets it.
                                view.finishLoadMore(true);
                                view.showToast("没有更多数据了哦~");
                            }
                        } else {
                            view.finishLoadMore(false);
                            view.showToast("糟糕，数据跑丢了，请重试~");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.finishLoadMore(false);
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * Unsubscribing stops pending results from reaching the view; the activity calls this from
     * onDestroy.
     */
    public void release() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }

}
