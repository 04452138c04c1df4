package com.solberel.clockin.record;

/**
 * What RecordPresenter hands back to the clock-in record list.
 */
public interface RecordView {

    void onRecordsRefreshed(RecordBean data);

    void onRecordsAppended(RecordBean data);

    void finishRefresh();

    void finishLoadMore(boolean noMore);

    void showRefreshing();

    void showLoadingMore();

    void clearList();

    void hideEmptyView();

    void showEmptyView();
}
