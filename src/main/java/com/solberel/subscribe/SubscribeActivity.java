/*
 * Shows a two-mode subscription feed: a strip of followed shoppers on top and a pull-to-refresh
 * list of missions below, with mode 0 or 1 choosing which presenter calls fill both. Taps and the
 * refresh layout call into SubscribePresenter, which reports back through SubscribeView callbacks
 * such as onShopListLoaded, onListLoaded and onMoreLoaded. In mode 0 the ids of loaded missions
 * are gathered in taskUserIds, which is cleared before each refreshLatestTasks call and passed on
 * refresh and load-more. Switching tabs or returning from SubscribeListActivity with a changed
 * result reloads the strip and list for the current mode.
 */
package com.solberel.subscribe;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.BaseView;
import com.solberel.common.ResultBean;
import com.solberel.common.user.UserManager;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.detail.MissionActionDialog.MissionActionListener;
import com.solberel.mission.MissionAdapter;
import com.solberel.list.MissionItem;
import com.solberel.list.MissionListBean;
import com.solberel.login.LoginActivity;
import com.solberel.shop.ShopActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class SubscribeActivity extends BaseActivity implements SubscribeView, BaseView, MissionAdapter.AdapterListener, MissionActionListener {
    private ListView listView = null;
    private SmartRefreshLayout refreshLayout = null;
    private MissionAdapter adapter = null;
    private TextView subscribedButton = null;
    private LinearLayout noUpdateText = null;
    private RelativeLayout noDataView = null;
    private SubscribePresenter presenter = null;
    private LinearLayout listContainer = null;
    private LayoutInflater inflater = null;
    private TextView nowPointText = null;
    private RelativeLayout changeView;
    private TextView newestPointText = null;
    private int mode = 0; //0 = 最新做单， 1 = 最新放单
    private TextView newestText;
    /**
     * Request code used when opening SubscribeListActivity; onActivityResult reacts only to
     * results carrying it.
     */
    public static final int REQUEST_CODE_LIST = 19;
    /**
     * Result code SubscribeListActivity sets when the user changed subscriptions, telling this
     * screen to reload the current mode.
     */
    public static final int RESULT_CODE_CHANGED = 32;
    /**
     * Ids (MissionItem.id) of missions loaded in mode 0, across the first page and every load-more
     * page since the last clear; handed to refreshLatestTasks and loadMoreTasks.
     */
    private List<String> taskUserIds = new ArrayList<>();

    @Override
    public void updateTaskStatus(String type, String taskUserId, String taskName) {
        // Type "1" removes rows by task name and "2" by user id, where taskUserId must be a
        // decimal integer or parseInt throws NumberFormatException; any other type only triggers a
        // redraw.
        if ("1".equals(type)) {
            adapter.removeByTaskName(taskName);
        } else if ("2".equals(type)) {
            adapter.removeByUserId(Integer.parseInt(taskUserId));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBlockResult(ResultBean baseBean, Object mission) {
        // A null response or a nonzero code counts as failure; with code 0, only state 1 removes
        // the mission, otherwise the server message is shown when non-empty, falling back to the
        // generic failure text.
        if (baseBean == null || baseBean.code != 0) {
            showMessage("屏蔽失败");
        } else {
            if (baseBean.state.intValue() == 1)
                adapter.removeMission((MissionItem) mission);
            else if (!TextUtils.isEmpty(baseBean.message)) showMessage(baseBean.message);
            else showMessage("屏蔽失败");
        }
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
    public void onListLoaded(MissionListBean listBean) {
        // Ends the pull-down animation and clears the count before choosing between the empty and
        // filled layouts.
        stopRefreshing();
        newestPointText.setText("");
        // Null bean, null list and zero missions are treated alike: the adapter gets a new empty
        // list and both empty-state views show.
        if (listBean == null || listBean.missions == null || listBean.missions.size() == 0) {
            adapter.setData(new ArrayList<MissionItem>());
            noUpdateText.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            // Shows the server's total rather than the page size; totalNum 25 with 10 missions on
            // the page reads " (25)".
            newestPointText.setText(" (" + listBean.totalNum + ")");
            adapter.setData(listBean.missions);
            noUpdateText.setVisibility(View.GONE);
            noDataView.setVisibility(View.GONE);
            //向taskUserIds添加数据
            if (mode == 0) {
                for (MissionItem temp : listBean.missions) {
                    taskUserIds.add(temp.id);
                }
            }
        }

        adapter.notifyDataSetChanged();
        // Every fresh load scrolls back to the first row.
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onListError(String msg) {
        showMessage(msg);
    }

    @Override
    public void onMoreLoaded(MissionListBean listBean) {
        // Always passes false here, so the footer stays ready for another load-more.
        finishLoadMore(false);
        adapter.appendData(listBean.missions);
        adapter.notifyDataSetChanged();
        // Appends the new page's ids after those already collected, so the next loadMoreTasks
        // receives ids from every page since the last refresh.
        if (mode == 0) {
            if (listBean.missions != null && listBean.missions.size() > 0) {
                for (MissionItem temp : listBean.missions) {
                    taskUserIds.add(temp.id);
                }
            }
        }
    }

    @Override
    public void onMoreError(String msg) {
        showMessage(msg);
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
    public void onShopListLoaded(SubscribeBean shopperList) {
        // The count is cleared first so a failed load leaves no stale number.
        nowPointText.setText("");
        // Null response and nonzero code both only show a message, leaving the strip, empty views
        // and subscribed button as they were.
        if (shopperList == null) {
            showMessage("获取店铺列表失败");
        } else if (shopperList.code != 0) {
            showMessage(shopperList.message);
        } else {
            if (shopperList.list == null || shopperList.list.size() == 0) {
                noUpdateText.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.VISIBLE);
                listContainer.setVisibility(View.GONE);
            } else {
                nowPointText.setText(" (" + shopperList.list.size() + ")");
                listContainer.setVisibility(View.VISIBLE);
                // Old shopper views are removed before inflating so repeated loads don't stack
                // duplicates; 3 shoppers give three views and the count " (3)".
                listContainer.removeAllViews();
                for (int i = 0; i < shopperList.list.size(); i++) {
                    // Declared final so the click listener below can capture this row's shopper.
                    final ShopperItem shopper = shopperList.list.get(i);
                    String headImgUrl = shopper.avatarUrl;
                    String nickName = shopper.nickname;

                    LinearLayout mView = (LinearLayout) inflater.inflate(R.layout.subscribe_new_list_item, null);
                    // 获得每一个孩子控件
                    ImageView headImg = mView.findViewById(R.id.head_img);
                    TextView nickNameText = mView.findViewById(R.id.nick_name);
                    nickNameText.setText(nickName);
                    Glide.with(this)
                            .load(headImgUrl)
                            .error(R.drawable.default_head_img)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(headImg);
                    headImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UserManager.getInstance(SubscribeActivity.this).isLogin()) {
                                // Reads mode when the avatar is tapped, not when the row was
                                // built: mode 0 passes tab 16, mode 1 passes 17, along with mode
                                // itself.
                                int currentTab = mode == 0 ? 16 : 17;
                                ShopActivity.launchWithTab(SubscribeActivity.this, "" + shopper.shopperId, shopper.memName, mode, currentTab);
                            } else
                                LoginActivity.start(SubscribeActivity.this, 11);
                        }
                    });
                    listContainer.addView(mView);
                }
                noUpdateText.setVisibility(View.GONE);
                noDataView.setVisibility(View.GONE);
            }
            // Shown after every successful load, including one with an empty list.
            subscribedButton.setVisibility(View.VISIBLE);
        }
    }

    private void onItemClick(AdapterView listView, View view, int position, long id) {
        // Position indexes the adapter data directly; logged-out users get the login screen with
        // request code 11 instead of the detail.
        MissionItem mission = (MissionItem) adapter.getData().get(position);
        if (UserManager.getInstance(this).isLogin()) {
            // Mode 0 opens the detail with the mission's taskType and the flag true; mode 1 opens
            // it through startAsPublisher.
            if (mode == 0) {
                // 最新做单
                MissionDetailActivity.start(SubscribeActivity.this, mission.id, true, 0, mission.taskType);
            } else {
                MissionDetailActivity.startAsPublisher(SubscribeActivity.this, mission.id, 0);
            }
        } else {
            LoginActivity.start(SubscribeActivity.this, 11);
        }
    }

    private void onSubscribedClick(View view) {
        // Opened for result so onActivityResult can react to RESULT_OK or RESULT_CODE_CHANGED.
        if (UserManager.getInstance(this).isLogin())
            SubscribeListActivity.startForResult(this, REQUEST_CODE_LIST);
        else LoginActivity.start(SubscribeActivity.this, 11);
    }

    private void onCompleteClick(View view) {
        // Acts only when switching away from mode 1, so tapping the active tab does nothing; the
        // four visibility changes swap which button of each pair shows.
        if (mode == 1) {
            findViewById(R.id.choose_complete_undo_btn_false).setVisibility(View.INVISIBLE);
            findViewById(R.id.choose_complete_undo_btn_true).setVisibility(View.VISIBLE);
            findViewById(R.id.choose_publish_undo_btn_false).setVisibility(View.VISIBLE);
            findViewById(R.id.choose_publish_undo_btn_true).setVisibility(View.INVISIBLE);
            presenter.loadTaskShopList();
            // Cleared before the refresh so the mode-0 list starts without ids from an earlier
            // visit.
            taskUserIds.clear();
            presenter.refreshLatestTasks(taskUserIds);
            mode = 0;
            newestText.setText("最新做单");
            changeView.setVisibility(View.VISIBLE);
            adapter.setDoTaskMode(true);
        }
    }

    private void onPublishClick(View view) {
        // Mirror of onCompleteClick for switching to mode 1; taskUserIds is left as is because the
        // mode-1 presenter calls do not take it.
        if (mode == 0) {
            findViewById(R.id.choose_complete_undo_btn_false).setVisibility(View.VISIBLE);
            findViewById(R.id.choose_complete_undo_btn_true).setVisibility(View.INVISIBLE);
            findViewById(R.id.choose_publish_undo_btn_false).setVisibility(View.INVISIBLE);
            findViewById(R.id.choose_publish_undo_btn_true).setVisibility(View.VISIBLE);
            presenter.loadPublishShopList();
            presenter.refreshLatestPublished();
            mode = 1;
            newestText.setText("最新放单");
            // The change button is only used in mode 0, so it is hidden here and shown again in
            // onCompleteClick.
            changeView.setVisibility(View.GONE);
            adapter.setDoTaskMode(false);
        }
    }

    private void onChangeClick(View view) {
        showMessage("点击了换一个");
    }

    public static void start(Activity context) {
        Intent intent = new Intent(context, SubscribeActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK finishes this screen too; SubscribeListActivity sends it when its list comes
        // back empty. RESULT_CODE_CHANGED reloads strip and list for the current mode, and other
        // result codes are ignored.
        if (requestCode == REQUEST_CODE_LIST) {
            if (resultCode == RESULT_OK) {
                finish();
            } else if (resultCode == RESULT_CODE_CHANGED) {
                if (mode == 0) {
                    taskUserIds.clear();
                    presenter.loadTaskShopList();
                    presenter.refreshLatestTasks(taskUserIds);
                } else {
                    presenter.loadPublishShopList();
                    presenter.refreshLatestPublished();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscribe);

        initTitleBar();

        inflater = LayoutInflater.from(this);

        subscribedButton = (TextView) findViewById(R.id.subscribed_btn);
        noUpdateText = (LinearLayout) findViewById(R.id.no_update_text);
        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);

        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        adapter = new MissionAdapter(this, this);
        listView.setAdapter(adapter);
        listContainer = findViewById(R.id.subscribe_list_view);
        nowPointText = findViewById(R.id.task_now_point);
        newestPointText = findViewById(R.id.task_newest_point);
        newestText = findViewById(R.id.task_newest_text);
        changeView = findViewById(R.id.rl_change);
        // Applies the mode to the title text, the change button and the adapter before any data
        // arrives.
        if (mode == 0) {
            newestText.setText("最新做单");
            adapter.setDoTaskMode(true);
        } else {
            newestText.setText("最新放单");
            changeView.setVisibility(View.GONE);
            adapter.setDoTaskMode(false);
        }
        listView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
        subscribedButton.setOnClickListener(this::onSubscribedClick);
        presenter = new SubscribePresenter(this, this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-down restarts the current mode from page one, clearing the id list first in
                // mode 0.
                if (mode == 0) {
                    taskUserIds.clear();
                    presenter.refreshLatestTasks(taskUserIds);
                } else {
                    presenter.refreshLatestPublished();
                }
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Load-more passes the accumulated ids in mode 0; mode 1 keeps no state here.
                if (mode == 0) {
                    presenter.loadMoreTasks(taskUserIds);
                } else {
                    presenter.loadMorePublished();
                }
            }
        });
        findViewById(R.id.choose_complete).setOnClickListener(this::onCompleteClick);
        findViewById(R.id.choose_publish).setOnClickListener(this::onPublishClick);
        changeView.setOnClickListener(this::onChangeClick);

        // Initial load of both the shopper strip and the first page for the starting mode.
        if (mode == 0) {
            taskUserIds.clear();
            presenter.loadTaskShopList();
            presenter.refreshLatestTasks(taskUserIds);
        } else {
            presenter.loadPublishShopList();
            presenter.refreshLatestPublished();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Releases the presenter once the base class has run its own teardown.
        presenter.destroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onMissionAction(MissionItem mission) {
        // Mission actions require login; logged-out users only see a prompt and no login screen
        // opens.
        if (!UserManager.getInstance(this).isLogin()) {
            showMessage("请先登录");
        } else {
            presenter.handleMissionAction(mission);
        }
    }

    @Override
    public void onShopClick(MissionItem mission) {
        // Always passes mode 1 and tab 17 whatever the current mode, unlike the shopper strip,
        // which follows mode.
        ShopActivity.launchWithTab(this, "" + mission.userId, mission.memName, 1, 17);
    }

}
