/*
 * Callbacks the message presenter uses to fill, extend, clear and flag errors on a list screen.
 */
package com.solberel.message;

import com.solberel.common.ILoadingView;

/**
 * 消息列表view
 */
public interface IMessageListView extends ILoadingView {
    void onShowErrView();

    void onClearListView();

    void hideErrView();

    void onRefreshList(MessageListBean result);

    void onAppendList(MessageListBean result);

    void showRefreshing();

    void finishRefreshing();

    /**
     * noMoreData is true only when a load-more page came back empty.
     */
    void finishLoadMore(boolean noMoreData);

    void showErrTip(String msg);
}
