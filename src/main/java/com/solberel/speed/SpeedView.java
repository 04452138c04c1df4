package com.solberel.speed;

import com.solberel.list.MissionListBean;

/**
 * What SpeedPresenter hands back to the fast-review list.
 */
public interface SpeedView {

    void onLoadDone(boolean noMore);

    void onMissionListLoaded(MissionListBean response);

    void onMissionsAppended(MissionListBean response);

    void finishRefresh();

    void finishLoadMore();

    void showToast(String msg);
}
