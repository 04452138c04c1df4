package com.solberel.rank;

import com.solberel.common.LoadingView;

/**
 * Callbacks the presenter uses to drive the rank screen.
 */
public interface RankView extends LoadingView {

    void onRankLoaded(RankResult result);

    void showMessage(String msg);

    /**
     * The rank screen clears its list and self entry before each load; the daily arena clears
     * only its list, and has these of its own below.
     */
    default void clearList() {
        clearRankList();
    }

    default void showEmptySelf() {
        hideSelfContainer();
    }

    default void clearRankList() {
    }

    default void hideSelfContainer() {
    }

    default void showError(String err) {
        showMessage(err);
    }

    /**
     * A follow (value 1) or unfollow (0) of the ranked user at the position took effect.
     */
    default void onFollowResult(int value, String memUserId, int position) {
    }
}
