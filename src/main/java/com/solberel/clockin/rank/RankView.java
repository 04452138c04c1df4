package com.solberel.clockin.rank;

/**
 * What RankPresenter hands back to the clock-in ranking.
 */
public interface RankView {

    void onRankRefreshed(RankBean data);

    void onRecordLoaded(RankBean data);

    void finishRefresh();

    void finishLoadMore(boolean noMore);

    void showRefreshing();

    void showLoadingMore();

    void clearList();

    void hideEmptyView();

    void showEmptyView();
}
