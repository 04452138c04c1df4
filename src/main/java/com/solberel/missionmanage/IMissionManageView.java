/*
 * Callbacks for the mission management screen: user and fund info, paged list append or refresh,
 * pull-to-refresh and load-more state, and the outcomes of pause, resume, delete and stop on a
 * mission.
 */
package com.solberel.missionmanage;

import com.solberel.common.ILoadingView;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserInfoBean;
import com.solberel.missionmanage.detail.MissionStopResult;

public interface IMissionManageView extends ILoadingView {
    void onGetUserInfo(UserInfoBean userInfo);
    void onGetMissionListErr(String errTip);

    void onAppendList(MissionManageListBean missionList);
    void onRefreshList(MissionManageListBean missionList);
    void showErrTip(String errTip);
    void showRefreshing();
    void finishRefreshing();
    void onClearList();
    void onMissionPauseResult(MissionPauseResult result);
    void onMissionResumeResult(MissionResumeResult result);
    void onMissionDeleteResult(MissionDeleteResult result);
    void onMissionStopResult(MissionStopResult result);
    void resetNoMoreData();
    /**
     * noMoreData tells the list whether the load-more footer should report the end of data.
     */
    void finishLoadMore(boolean noMoreData);
    void onClearListView();
    void onMissionStopErr(MissionStopResult stopResult);


    void onGetFundInfo(UserFundInfo fi);
    /**
     * Delivers the remaining-refresh data paired with the task id it was requested for.
     */
    void onGetRemaingNum(RefreshRemaingBean refreshRemaingBean, String taskId);
}
