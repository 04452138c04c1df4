/*
 * Hosts one friend-list screen, chosen by the int "type" extra that start puts on the intent.
 * onCreate sets the title from that level and builds a FriendListPresenter with itself as the
 * FriendListView. It then wires the pull-to-refresh and load-more gestures to presenter.refresh
 * and presenter.loadMore, and starts the first refresh. The presenter calls back the view methods
 * below to update the adapter, the empty view and the refresh layout's state. onDestroy releases
 * the presenter so pending requests stop reporting to the closed screen.
 */
package com.solberel.spread.friend;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.application.CapyApplication;
import com.solberel.common.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class FriendListActivity extends BaseActivity implements FriendListView {

    private SmartRefreshLayout refreshLayout = null;
    private FriendListPresenter presenter = null;
    private ListView listView = null;
    private FriendAdapter adapter = null;
    private RelativeLayout emptyView = null;
    private int listType = FriendLevel.LEVEL_ONE;

    public static void start(Activity context, int type) {
        Intent intent = new Intent(context, FriendListActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_list);

        initTitleBar();

        // A missing extra falls back to level one. An unknown value sets no title but is still
        // passed to the presenter, whose service treats it as level two.
        listType = getIntent().getIntExtra("type", FriendLevel.LEVEL_ONE);

        TextView titleView = findViewById(R.id.tv_title);
        if (listType == FriendLevel.LEVEL_ONE) {
            // The level-one title depends on whether the application's restricted channel list
            // contains "all".
            if (Arrays.asList(CapyApplication.restrictedChannels).contains("all")) {
                titleView.setText("我的好友");
            } else {
                titleView.setText("一级好友");
            }
        } else if (listType == FriendLevel.LEVEL_TWO) {
            titleView.setText("二级好友");
        }

        presenter = new FriendListPresenter(this);

        emptyView = findViewById(R.id.recView_empty);

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // 加载更多
                presenter.loadMore(listType);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refresh(listType);
            }
        });

        listView = findViewById(R.id.lv_friend_list);

        adapter = new FriendAdapter(this);

        listView.setAdapter(adapter);

        // This is the first load; the presenter clears the list and hides the empty view before it
        // sends the request.
        presenter.refresh(listType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.release();
    }

    @Override
    public void beginRefresh() {
        // Clears any earlier no-more-data state so load-more works again after a refresh.
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void onDataRefreshed(final FriendListResponse response) {
        finishRefresh();
        // The presenter calls this only with a non-empty item list, and that list becomes the
        // adapter's own.
        adapter.setItems(response.items);
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void finishLoadMore(boolean noMoreData) {
        if (noMoreData) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void clearList() {
        // A new list is passed so the adapter drops its reference to the previous response's list.
        adapter.setItems(new ArrayList<FriendListResponse.FriendItem>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void appendList(FriendListResponse response) {
        finishLoadMore(false);
        adapter.addItems(response.items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

}
