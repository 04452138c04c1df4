/*
 * Callbacks that the recommend list presenter uses to report refresh and load-more results, errors
 * and refresh state to its screen.
 */
package com.solberel.recommend;

import com.solberel.common.ILoadingView;
import com.solberel.list.MissionListBean;

public interface IRecommendListView extends ILoadingView {
    void showErrTip(String errInfo);
    void onRefreshList(MissionListBean missionListBean);
    void onAppendList(MissionListBean missionListBean);
    void finishRefreshing();
    void finishLoadMore(boolean noMore);
    void showRefreshing();
}
