/*
 * Callbacks the chat screen implements to receive loaded history, appended messages and image
 * upload results, to end its refresh and load-more states, and to show errors or toasts.
 */
package com.solberel.chat;

import com.solberel.common.upload.UploadResult;

/**
 * What ChatPresenter hands back to the chat screen.
 */
public interface ChatView {

    void onHistoryLoaded(ChatMessageBean chatMessageBean);

    void appendMessages(ChatMessageBean chatMessageBean);

    void onImageUploaded(UploadResult result);

    void finishRefresh();

    void finishLoadMore(boolean noMoreData);

    void finishLoadMoreNoData();

    void setupRefreshLayout();

    void onError(String err);

    void showToast(String msg);
}
