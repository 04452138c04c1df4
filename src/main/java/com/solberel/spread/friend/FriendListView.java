/*
 * Callbacks the presenter makes on the main thread to update the friend-list screen;
 * FriendListActivity implements them.
 */
package com.solberel.spread.friend;

public interface FriendListView {

    // to show toast messaage
    void showToast(String msg);

    // for empty view
    void hideEmptyView();
    void showEmptyView();

    void beginRefresh();
    void finishRefresh();
    void clearList();
    void onDataRefreshed(FriendListResponse response);

    void appendList(FriendListResponse response);
    void finishLoadMore(boolean noMoreData);

}
