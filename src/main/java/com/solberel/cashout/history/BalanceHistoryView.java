/*
 * Callbacks through which the history presenter replaces or appends pages, toggles loading and
 * refresh indicators, marks the list end and shows messages.
 */
package com.solberel.cashout.history;

import com.solberel.common.LoadingView;

public interface BalanceHistoryView extends LoadingView {

    void appendItems(HistoryPage historyPage);

    void showItems(HistoryPage historyPage);

    void showMessage(String msg);

    void setNoMoreData(boolean noMoreData);

    void hideLoading();

    void clearItems();

    void showListLoading();

    void finishRefresh();

}
