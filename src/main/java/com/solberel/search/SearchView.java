/*
 * Screen callbacks for search results, errors and the refresh and load-more indicators.
 */
package com.solberel.search;

import com.solberel.list.MissionListBean;

/**
 * What SearchPresenter hands back to the search screen.
 */
public interface SearchView {

    void onLoadError(String err);

    void showError(String err);

    void finishRefresh();

    /**
     * noMore true marks the list's end; false ends a failed load that can be retried.
     */
    void finishLoadMore(boolean noMore);

    void finishLoadMoreSuccess();

    void resetNoMoreData();

    void onListLoaded(MissionListBean listBean);

    void onMoreLoaded(MissionListBean listBean);
}
