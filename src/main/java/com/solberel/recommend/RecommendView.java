package com.solberel.recommend;

import com.solberel.list.MissionListBean;

/**
 * What RecommendPresenter hands back to the recommended-missions grid.
 */
public interface RecommendView {

    void startRefreshing();

    void finishRefreshing();

    void onMoreLoaded(MissionListBean missionListBean);

    void onListLoaded(MissionListBean missionListBean);

    void onLoadFinished(boolean noMore);

    void showToast(String msg);
}
