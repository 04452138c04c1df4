/*
 * Declares the callbacks NoticePresenter uses to drive a notice list screen: showing or appending
 * a page, clearing rows, ending refresh or load-more, toggling the empty view and showing toasts.
 */
package com.solberel.message;

import com.solberel.common.LoadingView;

public interface NoticeView extends LoadingView {
    void showNotices(NoticeListResponse response);
    void showToast(String text);

    void finishLoading(boolean isAllLoaded);
    void appendNotices(NoticeListResponse response);
    void finishRefresh();
    void clearNotices();
    void hideEmptyView();
    void showEmptyView();
}
