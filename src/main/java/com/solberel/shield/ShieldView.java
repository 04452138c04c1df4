/*
 * Screen callbacks for the block list's pages, indicators and errors, and for the result of
 * lifting a block.
 */
package com.solberel.shield;

import com.solberel.common.BaseBean;

/**
 * What ShieldPresenter hands back to the block list.
 */
public interface ShieldView {

    void showError(String err);

    void finishRefresh();

    void finishLoadMore(boolean noMore);

    void finishLoadMoreSuccess();

    void resetNoMoreData();

    void onListLoaded(ShieldListBean shieldListBean);

    void onMoreLoaded(ShieldListBean shieldListBean);

    /**
     * Called before page 1 is requested.
     */
    void clearList();

    void onActionDone(BaseBean baseBean);
}
