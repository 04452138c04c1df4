/*
 * Shows a paged, pull-to-refresh list of blacklist records as the view that BlackListPresenter
 * drives. onCreate wires the layout's refresh and load-more gestures to presenter.refresh and
 * presenter.loadMore, then starts a first refresh. The presenter answers on the main thread
 * through the view methods below, which update the adapter and stop the layout's spinners.
 */
package com.solberel.blacklist;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class BlackListActivity extends BaseActivity implements BlackListView {

    private SmartRefreshLayout refreshLayout = null;
    private BlackListPresenter presenter = null;
    private ListView listView = null;
    private BlackListAdapter adapter = null;

    /**
     * Passes mode under the "mode" extra that onCreate reads back; only mode 1 gives the close
     * icon its exit listener.
     */
    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, BlackListActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    @Override
    public void appendItems(BlackListResponse response) {
        setLoadMoreFinished(false);
        adapter.addItems(response.items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showItems(BlackListResponse response) {
        // Replaces the rows rather than appending them, then jumps back to the top of the list.
        finishRefresh();
        adapter.setItems(response.items);
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void setLoadMoreFinished(boolean noMoreData) {
        // True also tells the layout there is no more data; false only stops the spinner.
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
        // Installs a new empty list and redraws, so the old rows disappear while a refresh loads.
        adapter.setItems(new ArrayList<BlackListResponse.BlackListItem>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        //禁用返回键
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);

        // Defaults to 0 when the extra is absent.
        int mode = getIntent().getIntExtra("mode", 0);

        initTitleBar();

        //模式为1时，关闭按钮直接退出app
        if (mode == 1) {
            ImageView closeImg = (ImageView) findViewById(R.id.iv_close);
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.exit(0);//让app直接退出
                }
            });
        }

        presenter = new BlackListPresenter(this, this);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadMore();
            }
        });
        // The adapter must be attached before presenter.refresh below, because the refresh calls
        // clearList, which uses the adapter.
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new BlackListAdapter(this);
        listView.setAdapter(adapter);

        presenter.refresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending page requests so their callbacks do not reach this activity after it is
        // destroyed.
        presenter.unsubscribe();
    }
}
