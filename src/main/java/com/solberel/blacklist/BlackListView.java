package com.solberel.blacklist;

import com.solberel.common.LoadingView;

/**
 * setLoadMoreFinished(true) means there are no more pages. false keeps load-more available.
 */
public interface BlackListView extends LoadingView {
    /**
     * 显示tip消息
     */
    void showMessage(String message);

    /**
     * 追加Item
     *
     * @param response 响应数据
     */
    void appendItems(BlackListResponse response);

    /**
     * 重置Items
     *
     * @param response 响应数据
     */
    void showItems(BlackListResponse response);

    /**
     * 是否加载到底了
     *
     * @param finished 是否加载到底了
     */
    void setLoadMoreFinished(boolean finished);

    /**
     * 刷新结束了
     */
    void finishRefresh();

    /**
     * 清空列表，旨在下拉刷新的时候，将原来的列表清掉
     */
    void clearList();
}
