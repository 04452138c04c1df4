package com.solberel.subscribe;

import com.solberel.common.BaseBean;

/**
 * What ShopperPresenter hands back to the list of followed shoppers.
 */
public interface SubscribeListView {

    void onShoppersLoaded(SubscribeBean shopperList);

    void onMoreShoppers(SubscribeBean shopperList);

    void onShopperSelected(String shopperId, BaseBean resultBean, Integer subscribed);

    void finishLoadMore(boolean noMoreData);

    void stopRefreshing();

    void stopLoadingMore();

    void resetRefresh();

    void showError(String msg);
}
