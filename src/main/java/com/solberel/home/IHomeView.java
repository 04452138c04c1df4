/*
 * Contract for the home screen's view: results for banners and notices arrive through it, the
 * mission list is replaced or extended, refresh and load-more states are closed, errors are shown,
 * and the back-to-top control and banners are toggled, with loading indicators inherited from the
 * loading-view contract.
 */
package com.solberel.home;

import android.text.SpannableString;

import com.solberel.common.ILoadingView;
import com.solberel.list.MissionListBean;

import java.util.List;

public interface IHomeView extends ILoadingView {
    void onGetBannersSuccess(BannerBean bannerBean); // 成功获取到banner
    void onGetBannersErr(String err); // 没有banner

    void onGetNoticesSuccess(List<SpannableString> items); // 成功拉取到列表
    void onGetNoticesErr(String err); // 没有获取到列表

    void onRefreshList(MissionListBean missionListBean); // 刷新列表重置列表
    void onAppendList(MissionListBean missionListBean); // 拉取往后一页，列表后拼，ListView load more

    void finishRefreshing(); // 下拉刷新
    void finishLoadMore(boolean noMore); // 加载往后一页

    void showRefreshing(); // 刷新中提示
    void showErrTip(String err); // 提示错误

    void showToTop();
    void hideToTop();

    void hideBanners();
}
