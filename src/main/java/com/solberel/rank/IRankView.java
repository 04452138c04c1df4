/*
 * Callbacks for a ranking screen: loading state from the parent interface, plus clearing the list,
 * showing errors, receiving parsed ranking data and resetting the user's own rank.
 */
package com.solberel.rank;

import com.solberel.common.ILoadingView;

public interface IRankView extends ILoadingView{

    /**
     * 清空排行榜
     */
    public void onClearList();

    /**
     * 展示错误信息
     */
    public void showErrTip(String msg);

    /**
     * 获取数据成功
     */
    public void onGetRankInfoResult(RankInfoResult result);

    /**
     * 重置个人排名信息
     */
    public void resetSelfInfo();
}
