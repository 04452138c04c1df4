/*
 * View contract for the blacklist screen: refresh and load-more indicators, error tips, clearing,
 * and replacing or appending list data.
 */
package com.solberel.blacklist;

import com.solberel.common.ILoadingView;

public interface IBlackListView extends ILoadingView {

    void showRefreshing();

    void finishRefreshing();

    void finishLoadMore(boolean noMore);

    void showErrTip(String errMsg);

    void onClearListView();

    void onRefreshList(BlackListBean data);

    void onAppendList(BlackListBean data);
}
