/*
 * Screen listing blocked entries in three tabs, each identified by a type code ("1", "2" or "5")
 * kept in currentType. Switching tabs, pulling to refresh and loading more all pass currentType to
 * ShieldPresenter, whose callbacks (onListLoaded, onMoreLoaded, clearList, onActionDone and the
 * finish methods) update the ShieldAdapter and the refresh layout. A row's unblock action reaches
 * the presenter through onItemUnshield, and a completed action reloads the current tab. Rows of
 * type "2" or "5" open ShopActivity on a tab chosen by that type.
 */
package com.solberel.shield;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.BaseBean;
import com.solberel.shop.ShopActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/*
 * 屏蔽列表页
 */
public class ShieldActivity extends BaseActivity implements ShieldView, ShieldAdapter.AdapterListener {

    /**
     * Plain launch with no extras and no result expected.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ShieldActivity.class);
        activity.startActivity(intent);
    }

    private ListView listView = null;
    private SmartRefreshLayout refreshLayout = null;
    private LinearLayout taskNameButton = null;
    private LinearLayout merchantButton = null;
    private LinearLayout workerButton = null;

    private View taskNameLine = null;
    private View merchantLine = null;
    private View workerLine = null;

    private View taskNameLineGray = null;
    private View merchantLineGray = null;
    private View workerLineGray = null;

    private ShieldAdapter adapter = null;
    private RelativeLayout noDataView = null;
    private ShieldPresenter presenter = null;

    /**
     * Read by the refresh listener, by onActionDone and by every tab method; it starts at "1" and
     * is set again by showTaskNameTab at the end of onCreate.
     */
    private String currentType = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shield);
        initTitleBar();

        taskNameButton = (LinearLayout) findViewById(R.id.task_name_btn);
        merchantButton = (LinearLayout) findViewById(R.id.merchant_btn);
        workerButton = (LinearLayout) findViewById(R.id.worker_btn);

        taskNameLine = findViewById(R.id.task_name_btn_line);
        merchantLine = findViewById(R.id.merchant_btn_line);
        workerLine = findViewById(R.id.worker_btn_line);

        taskNameLineGray = findViewById(R.id.task_name_btn_line_gray);
        merchantLineGray = findViewById(R.id.merchant_btn_line_gray);
        workerLineGray = findViewById(R.id.worker_btn_line_gray);

        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);

        taskNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTaskNameTab();
            }
        });
        merchantButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMerchantTab();
            }
        });
        workerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showWorkerTab();
            }
        });

        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);
        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);

        adapter = new ShieldAdapter(this);
        adapter.setListener(this);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes adapter.getItems() directly, and item.type must be non-null
                // because equals is called on it.
                ShieldListBean.ShieldItem item = adapter.getItems().get(position);
                // Type "2" opens ShopActivity on tab 1 with request code 17, type "5" on tab 0
                // with request code 16, both with null as the third argument; taps on rows of any
                // other type do nothing.
                if (item.type.equals("2")) {
                    ShopActivity.launchWithTab(ShieldActivity.this, item.targetId+"", null, 1, 17);
                } else if (item.type.equals("5")) {
                    ShopActivity.launchWithTab(ShieldActivity.this, item.targetId+"", null, 0, 16);
                }
            }
        });

        // Must exist before showTaskNameTab below, which calls presenter.loadList right away; the
        // listeners read it only when they fire.
        presenter = new ShieldPresenter(this, this);

        // Both callbacks read currentType when they fire, so they act on whichever tab is showing
        // at that moment.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新数据
                presenter.loadList(currentType);
            }
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                presenter.loadMore(currentType);
            }
        });

        // Selects the first tab and starts the initial load; without this call the list stays
        // empty until a tab is tapped.
        showTaskNameTab();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void showError(String err) {
        Toast.makeText(ShieldActivity.this, err, Toast.LENGTH_LONG).show();
    }

    /**
     * 结束刷新
     */
    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    /**
     * 结束加载更多
     *
     * @param noMore true 没有更多数据
     */
    @Override
    public void finishLoadMore(boolean noMore) {
        // With noMore true the footer stops offering load-more until the next resetNoMoreData,
        // which every tab switch calls.
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void finishLoadMoreSuccess() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void resetNoMoreData() {
        refreshLayout.resetNoMoreData();
    }

    /*
     * 列表加载完成
     */
    @Override
    public void onListLoaded(ShieldListBean shieldListBean) {
        finishRefresh();
        // Null bean, null list and empty list all clear the adapter and show the no-data view; a
        // non-empty list replaces the old rows and the list scrolls back to the first row.
        if (shieldListBean != null && shieldListBean.list != null && shieldListBean.list.size() != 0) {
            adapter.setItems(shieldListBean.list);
            noDataView.setVisibility(View.GONE);
        } else {
            adapter.setItems(new ArrayList<ShieldListBean.ShieldItem>());
            noDataView.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    /*
     * 加载更多
     */
    @Override
    public void onMoreLoaded(ShieldListBean shieldListBean) {
        // Always reports that more data may follow; shieldListBean must be non-null since its list
        // is read directly, and new rows go after the existing ones.
        finishLoadMore(false);
        adapter.addItems(shieldListBean.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void clearList() {
        // Setting the adapter on the ListView again, not just notifying it, makes the list rebuild
        // its rows from the new empty data.
        adapter.setItems(new ArrayList<ShieldListBean.ShieldItem>());
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /*
     * 操作完成
     */
    @Override
    public void onActionDone(BaseBean baseBean) {
        //刷新列表
        presenter.loadList(currentType);
    }

    /**
     * ===== Item 点击回调 =====
     * 取消屏蔽
     */
    @Override
    public void onItemUnshield(ShieldListBean.ShieldItem shieldItem) {
        // Only the id is sent; the row stays on screen until the list is reloaded, which
        // onActionDone does for the current tab.
        presenter.unshield(shieldItem.id);
    }

    private void showMerchantTab() {
        // Clearing the no-more-data state first lets load-more work on the new tab even if the
        // previous tab had reached its end.
        refreshLayout.resetNoMoreData();
        //商家屏蔽
        currentType = "2";
        // The chosen tab shows its colored underline and hides its gray one, and the other two
        // tabs do the reverse, so exactly one colored line is visible.
        taskNameLine.setVisibility(View.GONE);
        merchantLine.setVisibility(View.VISIBLE);
        workerLine.setVisibility(View.GONE);

        merchantLineGray.setVisibility(View.GONE);
        taskNameLineGray.setVisibility(View.VISIBLE);
        workerLineGray.setVisibility(View.VISIBLE);

        // Rows of the previous tab stay on screen until onListLoaded or clearList replaces them.
        presenter.loadList(currentType);
    }

    private void showTaskNameTab() {
        // Same sequence as showMerchantTab with type "1"; this is also the tab onCreate opens.
        refreshLayout.resetNoMoreData();
        //任务屏蔽
        currentType = "1";
        taskNameLine.setVisibility(View.VISIBLE);
        merchantLine.setVisibility(View.GONE);
        workerLine.setVisibility(View.GONE);

        merchantLineGray.setVisibility(View.VISIBLE);
        taskNameLineGray.setVisibility(View.GONE);
        workerLineGray.setVisibility(View.VISIBLE);

        presenter.loadList(currentType);
    }

    private void showWorkerTab() {
        // Same sequence with type "5", again passed to the presenter as a String.
        refreshLayout.resetNoMoreData();
        //工人屏蔽
        currentType = "5";
        taskNameLine.setVisibility(View.GONE);
        merchantLine.setVisibility(View.GONE);
        workerLine.setVisibility(View.VISIBLE);

        merchantLineGray.setVisibility(View.VISIBLE);
        taskNameLineGray.setVisibility(View.VISIBLE);
        workerLineGray.setVisibility(View.GONE);

        presenter.loadList(currentType);
    }
}
