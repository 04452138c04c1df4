/*
 * Lists the records for one slave id supplied by the caller, with pull-to-refresh and load-more.
 * start puts the id into the intent, and onCreate reads it back once. Every presenter request,
 * whether the initial refresh, a pull-down or a pull-up, is then sent with that same id. A
 * RecordPresenter receives this activity as its RecordView. Refreshed results replace the adapter
 * data and scroll to the top, and appended results extend it.
 */
package com.solberel.clockin.record;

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

public class RecordActivity extends BaseActivity implements RecordView {

    private SmartRefreshLayout refreshLayout = null;

    private RecordPresenter presenter = null;
    private ListView listView = null;
    private RecordAdapter adapter = null;
    private RelativeLayout emptyView = null;

    public static final String EXTRA_SLAVE_ID = "";

    /**
     * Read from the launching intent in onCreate; it stays null if the extra is absent, and that
     * null is passed unchanged to every presenter call.
     */
    private String slaveId = null;

    public static void start(Activity context, String slaveId) {
        Intent intent = new Intent(context, RecordActivity.class);
        intent.putExtra(EXTRA_SLAVE_ID, slaveId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_list);
        initTitleBar();

        Intent intent = getIntent();
        // Must be read before the listener and the first refresh below, which both use slaveId.
        slaveId = intent.getStringExtra(EXTRA_SLAVE_ID);

        presenter = new RecordPresenter(this);

        emptyView = (RelativeLayout) findViewById(R.id.no_data_view);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The field is read when the gesture happens, so every page is requested with the
                // id fixed in onCreate.
                presenter.refresh(slaveId);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                presenter.loadMore(slaveId);
            }
        });

        listView = (ListView) findViewById(R.id.list_view);

        adapter = new RecordAdapter(this);
        listView.setAdapter(adapter);

        // The initial load runs right away, using the id taken from the intent.
        presenter.refresh(slaveId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to stop after the activity's own teardown has run.
        presenter.destroy();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        // true puts the layout into its no-more-data state so pull-up shows the list as exhausted;
        // false only ends the current load-more animation.
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onRecordsAppended(RecordBean data) {
        // Ends the load-more animation, then appends the new page to the existing items instead of
        // replacing them.
        finishLoadMore(false);
        adapter.addData(data.items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRecordsRefreshed(RecordBean data) {
        finishRefresh();
        adapter.setData(data.items);
        adapter.notifyDataSetChanged();
        // Returns to the first row, since the old scroll position referred to items that were just
        // replaced.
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
        // Clears any no-more-data state left by finishLoadMore(true), so pull-up loading works
        // again.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void clearList() {
        // Empties the adapter and redraws; the no-data view is toggled separately.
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
