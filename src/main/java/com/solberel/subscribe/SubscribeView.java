/*
 * Callbacks for the subscription feed: the followed-shopper strip, the loading and paging of the
 * task lists, their refresh state, and the result of blocking a task.
 */
package com.solberel.subscribe;

import com.solberel.common.ResultBean;
import com.solberel.list.MissionListBean;

/**
 * What SubscribePresenter hands back to the subscription feed.
 */
public interface SubscribeView {

    void onShopListLoaded(SubscribeBean shopperList);

    void onListLoaded(MissionListBean listBean);

    void onListError(String msg);

    void onMoreLoaded(MissionListBean listBean);

    void onMoreError(String msg);

    void finishLoadMore(boolean noMoreData);

    void stopRefreshing();

    void stopLoadingMore();

    void resetRefresh();

    /**
     * baseBean is null when the request failed; mission is the item passed to handleMissionAction.
     */
    void onBlockResult(ResultBean baseBean, Object mission);
}
