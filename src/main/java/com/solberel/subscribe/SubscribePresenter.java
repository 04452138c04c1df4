/*
 * Runs the subscription feed through SubscribeApi: the strip of followed shoppers, two task lists
 * and blocking a task. The done-task list pages by sending the ids already shown, so it keeps no
 * page counter. The published list keeps publishedPage, which a successful refresh resets to 1 and
 * which only a non-empty load-more advances. Each reply is turned into SubscribeView calls on the
 * main thread, and destroy unsubscribes everything at once.
 */
package com.solberel.subscribe;

import android.content.Context;

import com.solberel.list.MissionItem;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The subscription feed: the followed shoppers, and the latest tasks they did (paged by leaving
 * out those shown) or published (paged by number); blocking a task from the feed.
 */
public class SubscribePresenter {

    private final SubscribeView view;
    private final SubscribeApi api = new SubscribeApi();
    private final CompositeSubscription subs = new CompositeSubscription();
    /**
     * The last published page the view holds.
     */
    private int publishedPage = 1;

    public SubscribePresenter(SubscribeView view, Context context) {
        this.view = view;
    }

    public void loadTaskShopList() {
        // On failure the view gets null instead of a list.
        subs.add(api.following(1).subscribe(view::onShopListLoaded, e -> view.onShopListLoaded(null)));
    }

    public void loadPublishShopList() {
        // The publish screen shows the same followed-shopper list, so the same request is reused.
        loadTaskShopList();
    }

    public void refreshLatestTasks(List<String> shownIds) {
        view.resetRefresh();
        // A copy of the ids is passed, so the caller's list is not held by the request.
        subs.add(api.latestDone(new ArrayList<>(shownIds)).subscribe(bean -> {
            if (bean.code == 0) {
                view.onListLoaded(bean);
            } else {
                view.stopRefreshing();
                view.onListError(bean.msg);
            }
        }, e -> {
            view.stopRefreshing();
            view.onListError("获取最新做单失败");
        }));
    }

    public void loadMoreTasks(List<String> shownIds) {
        // Sends the same request as a refresh. Paging comes from the caller's growing shownIds:
        // after the first 10 rows, those 10 ids are left out.
        subs.add(api.latestDone(new ArrayList<>(shownIds)).subscribe(bean -> {
            if (bean.code != 0 || bean.missions.isEmpty()) {
                view.finishLoadMore(true);
            } else {
                view.onMoreLoaded(bean);
            }
        }, e -> {
            view.stopLoadingMore();
            view.onMoreError("加载失败，请重试");
        }));
    }

    public void refreshLatestPublished() {
        view.resetRefresh();
        subs.add(api.latestPublished(1).subscribe(bean -> {
            if (bean.code == 0) {
                publishedPage = 1;
                view.onListLoaded(bean);
            } else {
                view.stopRefreshing();
                view.onListError(bean.msg);
            }
        }, e -> {
            view.stopRefreshing();
            view.onListError("获取最新放单失败");
        }));
    }

    public void loadMorePublished() {
        subs.add(api.latestPublished(publishedPage + 1).subscribe(bean -> {
            // An error code or an empty page ends paging, and publishedPage stays where it was.
            if (bean.code != 0 || bean.missions.isEmpty()) {
                view.finishLoadMore(true);
            } else {
                publishedPage++;
                view.onMoreLoaded(bean);
            }
        }, e -> {
            view.stopLoadingMore();
            view.onMoreError("加载失败，请重试");
        }));
    }

    /**
     * Blocks the mission's task name; the feed drops the row when the block took effect.
     */
    public void handleMissionAction(final MissionItem mission) {
        // On a network error the view gets a null result along with the mission, so it must handle
        // null.
        subs.add(api.blockTask(mission.taskName).subscribe(result -> view.onBlockResult(result, mission),
                e -> view.onBlockResult(null, mission)));
    }

    public void destroy() {
        subs.unsubscribe();
    }
}
