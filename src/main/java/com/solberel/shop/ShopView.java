/*
 * Callbacks for a shopper's page: the profile and load errors, follow results, and the paging and
 * refresh state of the shopper's mission list.
 */
package com.solberel.shop;

import com.solberel.common.BaseBean;
import com.solberel.list.MissionListBean;

/**
 * What ShopPresenter hands back to a shopper's page.
 */
public interface ShopView {

    void bindShopperInfo(ShopperInfoBean shopperInfo);

    void showLoadError(String msg);

    /**
     * status is the opStatus that was sent: 1 after a follow, 0 after an unfollow.
     */
    void onFollowStatusChanged(BaseBean baseBean, Integer status);

    void onFollowFailed(String msg);

    void showError(String msg);

    void onLoadDone(boolean noMore);

    void onMissionListLoaded(MissionListBean missionListBean);

    void onMissionsAppended(MissionListBean missionListBean);

    void finishRefresh();

    void finishLoadMore();

    void onLoadComplete();
}
