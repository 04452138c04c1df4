/*
 * Lists the shoppers the user follows, lets them unfollow entries one by one, and reports the
 * outcome to the screen that opened it. Loading starts in onResume, so each return to the
 * foreground reloads page one through ShopperPresenter, whose callbacks fill ShopperAdapter. A tap
 * reported by the adapter listener asks the presenter to change the subscription, and
 * onShopperSelected records the id and removes the row. Leaving with recorded ids returns
 * RESULT_CODE_CHANGED with those ids, while an empty list returns RESULT_OK and closes the screen.
 */
package com.solberel.subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.BaseBean;
import com.solberel.common.user.UserManager;
import com.solberel.login.LoginActivity;
import com.solberel.shop.ShopActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class SubscribeListActivity extends BaseActivity implements SubscribeListView, ShopperAdapter.ShopperListener {

    private ListView listView = null;
    private TextView titleText = null;
    private SmartRefreshLayout refreshLayout = null;
    private ShopperPresenter presenter = null;
    private ShopperAdapter adapter;
    /**
     * Ids of shoppers changed during this visit; created in onCreate and sent back under
     * "taskUserIdList".
     */
    private ArrayList<String> selectedIds;

    @Override
    public void onMoreShoppers(SubscribeBean shopperList) {
        finishLoadMore(false);
        // Appends the page after the current rows; finishLoadMore(false) keeps load-more
        // available.
        adapter.addData(shopperList.list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onShoppersLoaded(SubscribeBean shopperList) {
        stopRefreshing();

        // An empty page ends the screen with RESULT_OK, which makes SubscribeActivity finish as
        // well.
        if (shopperList.list == null || shopperList.list.size() == 0) {
            adapter.setData(new ArrayList<ShopperItem>());
            showMessage("暂无关注用户哦~");
            setResult(RESULT_OK);
            finish();
        } else {
            adapter.setData(shopperList.list);
        }

        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onShopperClick(ShopperItem subscribeShopper) {
        // Passes 0 as the subscribe flag; the outcome arrives in onShopperSelected.
        presenter.changeSubscribe("" + subscribeShopper.shopperId, 0);
    }

    @Override
    public void onShopperSelected(String shopperId, BaseBean resultBean, Integer subscribed) {
        selectedIds.add(shopperId);
        adapter.removeShopper(shopperId);

        // Removing the last row triggers a refresh; if that comes back empty, onShoppersLoaded
        // closes with RESULT_OK, so the recorded ids are not returned.
        if (adapter.list.size() == 0) presenter.refresh();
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
    public void stopRefreshing() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void stopLoadingMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void resetRefresh() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    public void showError(String msg) {
        showMessage(msg);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe_list);
        selectedIds = new ArrayList<>();

        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        listView = (ListView) findViewById(R.id.list_view);

        adapter = new ShopperAdapter(this);
        findViewById(R.id.title_back_btn).setOnClickListener(this::onBackClick);
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        adapter.setListener(this);
        presenter = new ShopperPresenter(this, this);
        listView.setAdapter(adapter);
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
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.destroy();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // With recorded ids the screen returns RESULT_CODE_CHANGED so SubscribeActivity reloads;
        // without any, the inherited back handling runs.
        if (selectedIds.size() > 0) {
            Intent intent = new Intent();
            intent.putStringArrayListExtra("taskUserIdList", selectedIds);
            setResult(SubscribeActivity.RESULT_CODE_CHANGED, intent);
            finish();
        } else super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // onCreate loads nothing, so this is the first load as well as the reload after coming
        // back to the screen.
        presenter.refresh();
    }

    private void onItemClick(AdapterView listView, View view, int position, long id) {
        if (UserManager.getInstance(this).isLogin()) {
            // Logged-out users get the login screen with request code 11 instead of the shop.
            ShopActivity.launchWithTaskSource(this, "" + ((ShopperItem) adapter.getData().get(position)).shopperId, ((ShopperItem) adapter.getData().get(position)).memName, 16);
        } else {
            LoginActivity.start(this, 11);
        }
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, SubscribeListActivity.class);
        context.startActivity(intent);
    }

    public static void startForResult(Activity context, int requestCode) {
        Intent intent = new Intent(context, SubscribeListActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

}
