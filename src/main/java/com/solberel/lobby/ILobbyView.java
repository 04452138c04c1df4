/*
 * Callbacks a lobby screen implements on top of the loading view: refreshed versus appended
 * mission pages, their errors, load-more completion flagged by whether more data exists, and
 * category results.
 */
package com.solberel.lobby;

import com.solberel.common.ILoadingView;
import com.solberel.common.cate.CateBean;
import com.solberel.list.MissionListBean;

public interface ILobbyView extends ILoadingView {
    void showRefreshing();
    void onRefreshList(MissionListBean resultBean);
    void onGetMissionListErr(String errMsg);
    void onAppendList(MissionListBean resultBean);
    void finishRefreshing();
    void finishLoadMore(boolean noneMoreData);
    void onGetCateListSucces(CateBean resultBean);
    void onGetCateListErr(String errMsg);
    void showErrTip(String tip);
}
