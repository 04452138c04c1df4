/*
 * Shows a paged ranking list with pull-to-refresh and load-more. Pull gestures on the refresh
 * layout are forwarded to a RankPresenter, which receives this activity as its RankView, the
 * interface whose callbacks are implemented here. Refreshed data replaces the adapter contents and
 * scrolls back to the top, while loaded-more data is appended to what is already shown. The
 * presenter is created in onCreate before anything that uses it, and destroy is called on it in
 * onDestroy.
 */
package com.solberel.clockin.rank;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class RankActivity extends BaseActivity implements RankView {

    private SmartRefreshLayout refreshLayout = null;

    private RankPresenter presenter = null;
    private ListView listView = null;
    private RankAdapter adapter = null;
    private RelativeLayout emptyView = null;

    public static final String EMPTY_KEY = "";

    public static void start(Activity context) {
        Intent intent = new Intent(context, RankActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
        initTitleBar();

        // Must exist before the refresh listener is attached and before the first refresh at the
        // end of onCreate, because both call into it.
        presenter = new RankPresenter(this);

        emptyView = (RelativeLayout) findViewById(R.id.no_data_view);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        // Pulling down calls presenter.refresh and pulling up calls presenter.loadMore.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore();
            }
        });

        listView = (ListView) findViewById(R.id.list_view);

        adapter = new RankAdapter(this);
        listView.setAdapter(adapter);

        // The first load starts without any user gesture, so the list begins filling as soon as
        // the screen opens.
        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to stop after the activity's own teardown has run.
        presenter.destroy();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        // With noMore true the layout is put into its no-more-data state, so further pull-up shows
        // the list as exhausted; with false only the current load-more animation ends.
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRecordLoaded(RankBean data) {
        // Appends instead of replacing, so earlier pages stay in the list; notifyDataSetChanged is
        // needed for the ListView to redraw.
        finishLoadMore(false);
        adapter.addData(data.items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRankRefreshed(RankBean data) {
        finishRefresh();
        adapter.setData(data.items);
        adapter.notifyDataSetChanged();
        // After a refresh the list returns to the first row, because the old scroll position
        // belonged to items that were replaced.
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showRefreshing() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void showLoadingMore() {
        // resetNoMoreData clears a no-more-data state left by finishLoadMore(true), so pull-up
        // loading works again.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void clearList() {
        // Sets an empty list and redraws; the empty-data view is switched separately through
        // showEmptyView and hideEmptyView.
        adapter.setData(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }
}
