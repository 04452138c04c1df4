/*
 * Loads the followed shoppers page by page through SubscribeApi and unfollows one, reporting each
 * outcome to SubscribeListView. page counts the pages shown: refresh sets it to 1 only on a
 * successful reply, and loadMore advances it only when a non-empty page arrives. All requests
 * share one CompositeSubscription, which destroy ends.
 */
package com.solberel.subscribe;

import android.content.Context;

import rx.subscriptions.CompositeSubscription;

/**
 * The followed shoppers, paged, and unfollowing one (opStatus 0).
 */
public class ShopperPresenter {

    private final SubscribeListView view;
    private final SubscribeApi api = new SubscribeApi();
    private final CompositeSubscription subs = new CompositeSubscription();
    private int page = 1;

    public ShopperPresenter(SubscribeListView view, Context context) {
        this.view = view;
    }

    public void refresh() {
        // Runs before the request so the view drops its end-of-list state at once.
        view.resetRefresh();
        subs.add(api.following(1).subscribe(bean -> {
            if (bean.code == 0) {
                page = 1;
                view.onShoppersLoaded(bean);
            } else {
                view.stopRefreshing();
                view.showError(bean.message);
            }
        }, e -> {
            view.stopRefreshing();
            view.showError("获取关注列表失败");
        }));
    }

    public void loadMore() {
        subs.add(api.following(page + 1).subscribe(bean -> {
            // An error code or an empty page ends paging without advancing page.
            if (bean.code != 0 || bean.list.isEmpty()) {
                view.finishLoadMore(true);
            } else {
                page++;
                view.onMoreShoppers(bean);
            }
        }, e -> {
            view.stopLoadingMore();
            view.showError("加载失败，请重试");
        }));
    }

    public void changeSubscribe(final String shopperId, final int subscribed) {
        subs.add(api.follow(shopperId, subscribed).subscribe(result -> {
            if (result.code == 0) {
                // Passes subscribed back so the view knows which state now applies.
                view.onShopperSelected(shopperId, result, subscribed);
            } else {
                view.showError(result.message);
            }
        }, e -> view.showError("操作失败，请重试")));
    }

    public void destroy() {
        subs.unsubscribe();
    }
}
