package com.solberel.highzone;

import com.solberel.list.MissionListBean;

/**
 * What HighZonePresenter hands back to the high-paying zone's mission list.
 */
public interface HighZoneView {

    void showError(String err);

    void finishLoadMore(boolean noMore);

    void onListLoaded(MissionListBean listBean);

    void onLoadFailed(String err);

    void onMoreLoaded(MissionListBean listBean);

    void onRefreshComplete();

    void onLoadMoreFailed();

    void onRefreshFailed();
}
