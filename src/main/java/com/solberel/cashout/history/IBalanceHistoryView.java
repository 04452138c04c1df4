/*
 * Callbacks that a balance history screen implements on top of loading: refresh and load-more
 * state, error tip and error view, and replacing, appending or clearing the listed records.
 */
package com.solberel.cashout.history;

import com.solberel.common.ILoadingView;

public interface IBalanceHistoryView extends ILoadingView {
    void showRefreshing();

    void finishRefreshing();

    void finishLoadMore(boolean noMoreData);

    void showErrTip(String strTip);

    void onRefreshList(BalanceHistoryBean balanceHistoryBean);

    void onAppendList(BalanceHistoryBean balanceHistoryBean);

    void onClearListView();

    void onShowErrView();

    void hideErrView();
}
