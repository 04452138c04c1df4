/*
 * Adapts the callbacks of RecommendListPresenter onto the smaller RecommendView, and exposes
 * refresh, loadMore and detach, which forward to refreshList, appendList and onDestroy.
 */
package com.solberel.recommend;

import android.content.Context;

import com.solberel.list.MissionListBean;

/**
 * The recommended-missions list presenter (lobby type "5") as the grid screen calls it.
 */
public class RecommendPresenter extends RecommendListPresenter {

    public RecommendPresenter(final RecommendView view, Context context) {
        super(new IRecommendListView() {
            @Override
            public void showErrTip(String errInfo) {
                view.showToast(errInfo);
            }

            @Override
            public void onRefreshList(MissionListBean missionListBean) {
                view.onListLoaded(missionListBean);
            }

            @Override
            public void onAppendList(MissionListBean missionListBean) {
                // A null page ends load-more without marking the end, an empty page ends it with
                // no more data, and only a page with missions is appended.
                if (missionListBean == null) {
                    view.onLoadFinished(false);
                } else if (missionListBean.missions.isEmpty()) {
                    view.onLoadFinished(true);
                } else {
                    view.onMoreLoaded(missionListBean);
                }
            }

            @Override
            public void finishRefreshing() {
                view.finishRefreshing();
            }

            // Passed through as is: true tells the grid there is nothing further to load.
            @Override
            public void finishLoadMore(boolean noMore) {
                view.onLoadFinished(noMore);
            }

            @Override
            public void showRefreshing() {
                view.startRefreshing();
            }

            // RecommendView has no loading dialog, so these two callbacks do nothing.
            @Override
            public void showLoading(String msg) {
            }

            @Override
            public void hideLoading() {
            }
        }, context);
    }

    public void refresh() {
        refreshList();
    }

    public void loadMore() {
        appendList();
    }

    public void detach() {
        onDestroy();
    }
}
