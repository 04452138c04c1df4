package com.solberel.rank;

import com.solberel.common.LoadingView;

/**
 * Callbacks the presenter uses to drive the rank screen.
 */
public interface RankView extends LoadingView {

    void onRankLoaded(RankResult result);

    void showMessage(String msg);

    void clearList();

    void showEmptySelf();
}
