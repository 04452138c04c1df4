/*
 * Lists the user's published tasks under three tabs, each pairing a status group from
 * MissionTypeGroups with its own adapter, and shows the user's name, avatar, balance and refresh
 * count. statusFilter is the shared state: tab switches set it, and every presenter list callback
 * and list click reads it to pick the adapter. onResume re-selects the tab matching statusFilter,
 * which reloads the list, and then asks for user info, whose reply chains into a fund load. Row
 * actions from the two adapter listeners start child screens with request codes whose results
 * reload the list, refresh funds or switch tabs, or they call presenter actions whose replies
 * reload the list.
 */
package com.solberel.missionmanage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.solberel.R;
import com.solberel.cashout.CashoutStyleChooseActivity;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.ConfirmDialog;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.missionmanage.detail.MissionManageDetailActivity;
import com.solberel.missionmanage.detail.StopTaskResponse;
import com.solberel.missionmanage.detail.TaskDialog;
import com.solberel.missionmanage.modify.MissionModifyActivity;
import com.solberel.publish.PublishActivity;
import com.solberel.refresh.RefreshProductListActivity;
import com.solberel.util.StringUtils;
import com.solberel.verify.manage.VerifyManageActivity;
import com.solberel.verify.manage.VerifyStatus;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;

public class MissionManageActivity extends BaseActivity implements MissionListView,
        MissionListAdapter.ItemActionListener,
        MissionListAdapter2.MissionActionListener {
    private SmartRefreshLayout refreshLayout = null;
    private MissionListPresenter presenter = null;
    private RelativeLayout emptyLayout = null;
    private ListView listView = null;
    /**
     * Each tab has its own adapter, so switching tabs swaps the ListView adapter instead of
     * refilling one list.
     */
    private MissionListAdapter openAdapter = null;
    private MissionListAdapter2 closedAdapter = null;
    private SimpleMissionAdapter endedAdapter = null;

    private LinearLayout secondTabLayout = null;
    private LinearLayout firstTabLayout = null;
    private LinearLayout thirdTabLayout = null;

    private TextView secondTabText = null;
    private TextView firstTabText = null;
    private TextView thirdTabText = null;

    private View secondTabIndicator = null;
    private View firstTabIndicator = null;
    private View thirdTabIndicator = null;

    private TextView rechargeButton = null;
    private TextView publishButton = null;
    private ImageView avatarView = null;

    private TextView nameText = null;

    private TextView refreshProductButton = null;
    /**
     * Filled with the cached task balance, both in onCreate and in showCharge.
     */
    private TextView balanceText = null;
    private TextView taskCountText = null;

    /**
     * Holds the current tab's status group. It is compared with Arrays.equals, so a caller's array
     * with the same values matches a tab even when it is a different array instance.
     */
    private int[] statusFilter = MissionTypeGroups.rangeTwo;
    private LinearLayout tipBanner = null;
    private ImageView closeTipButton = null;
    private TextView cashoutButton = null;

    /**
     * The status array picks the tab shown first; onResume falls back to the second tab when it
     * matches none of the three groups.
     */
    public static void start(Activity activity, int[] status) {
        Intent intent = new Intent(activity, MissionManageActivity.class);
        intent.putExtra("extra_key_status", status);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427393);
        initTitleBar();
        // Overwrites the default. Without the extra this is null, which matches no group, so
        // onResume shows the second tab and stores rangeTwo.
        statusFilter = getIntent().getIntArrayExtra("extra_key_status");

        cashoutButton = findViewById(R.id.tv_cash_out);
        cashoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashoutStyleChooseActivity.launch(MissionManageActivity.this, 0);
            }
        });

        // Created before any listener is attached; the activity serves as both its view and its
        // context.
        presenter = new MissionListPresenter(this, this);
        nameText = findViewById(R.id.tv_user_name);
        emptyLayout = findViewById(R.id.rl_empty);
        taskCountText = findViewById(R.id.tv_task_count);
        refreshProductButton = findViewById(R.id.tv_refresh_product);
        refreshProductButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshProductListActivity.start(MissionManageActivity.this, 14);
            }
        });

        tipBanner = findViewById(R.id.ll_tip_banner);
        closeTipButton = findViewById(R.id.iv_close_tip);
        closeTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipBanner.setVisibility(View.GONE);
            }
        });

        secondTabLayout = findViewById(R.id.ll_second_tab);
        firstTabLayout = findViewById(R.id.ll_first_tab);
        thirdTabLayout = findViewById(R.id.ll_third_tab);

        secondTabText = findViewById(R.id.btn_second_tab);
        firstTabText = findViewById(R.id.btn_first_tab);
        thirdTabText = findViewById(R.id.btn_third_tab);

        secondTabIndicator = findViewById(R.id.view_second_tab_indicator);
        firstTabIndicator = findViewById(R.id.view_first_tab_indicator);
        thirdTabIndicator = findViewById(R.id.view_third_tab_indicator);

        rechargeButton = findViewById(R.id.btn_charge);
        avatarView = findViewById(R.id.iv_avatar);
        balanceText = findViewById(R.id.tv_task_refresh_count);

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.start(MissionManageActivity.this);
            }
        });

        refreshLayout = findViewById(R.id.refreshLayout);

        firstTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFirstTab();
            }
        });
        secondTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondTab();
            }
        });

        thirdTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showThirdTab();
            }
        });

        publishButton = findViewById(R.id.btn_publish);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.startForResult(MissionManageActivity.this, 16);
            }
        });

        // Pull-to-refresh reloads the current tab from the start, while load-more asks for the
        // next page; both read statusFilter at the time of the gesture.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                presenter.loadMoreTasks(statusFilter);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                presenter.reloadTasks(statusFilter);
            }
        });

        listView = findViewById(R.id.listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MissionListResponse.Mission mission = null;
                // The clicked row is read from the adapter matching statusFilter, which is the
                // adapter the tab switch installed, so position indexes the list the user sees.
                if (Arrays.equals(statusFilter, MissionTypeGroups.rangeOne)) {
                    mission = (MissionListResponse.Mission) openAdapter.getItem(position);
                } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeTwo)) {
                    mission = (MissionListResponse.Mission) closedAdapter.getItem(position);
                } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeThree)) {
                    mission = (MissionListResponse.Mission) endedAdapter.getItem(position);
                } else {
                    mission = (MissionListResponse.Mission) openAdapter.getItem(position);
                }
                MissionManageDetailActivity.start(MissionManageActivity.this, mission.id);
            }
        });

        // openAdapter reports to ItemActionListener and closedAdapter to MissionActionListener,
        // both implemented below; endedAdapter gets no listener.
        openAdapter = new MissionListAdapter(this);
        openAdapter.setItemActionListener(this);

        closedAdapter = new MissionListAdapter2(this);
        closedAdapter.setListener(this);

        endedAdapter = new SimpleMissionAdapter(this);

        // The error image is shown when the avatar fails to load; the circle crop is applied to
        // what is displayed.
        Glide.with(this).load(UserPrefs.getInstance(getApplicationContext()).getAvatar())
                .error(2131165330)
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(avatarView);

        // The name shown is the nickname, else the getWxNickName value, else the numeric user id;
        // showCharge repeats this once fresh user info arrives.
        if (!StringUtils.isEmpty(UserPrefs.getInstance(MissionManageActivity.this).getNickName())) {
            nameText.setText(UserPrefs.getInstance(MissionManageActivity.this).getNickName());
        } else if (!StringUtils.isEmpty(UserPrefs.getInstance(MissionManageActivity.this).getWxNickName())) {
            nameText.setText(UserPrefs.getInstance(MissionManageActivity.this).getWxNickName());
        } else {
            nameText.setText(String.valueOf(UserPrefs.getInstance(MissionManageActivity.this).getUserId()));
        }
        balanceText.setText("" + UserPrefs.getInstance(this).getTaskBalance());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }

    private void showFirstTab() {
        // Clears the no-more-data state left by a previous tab's last page so load-more works
        // again on this tab.
        refreshLayout.resetNoMoreData();
        // The filter is set before the reload so the presenter's reply is routed into this tab's
        // adapter.
        statusFilter = MissionTypeGroups.rangeOne;
        listView.setAdapter(openAdapter);
        firstTabText.setTextColor(Color.parseColor("#333333"));
        firstTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        firstTabText.getPaint().setFakeBoldText(true);
        firstTabIndicator.setVisibility(View.VISIBLE);

        secondTabText.setTextColor(Color.parseColor("#999999"));
        secondTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        secondTabText.getPaint().setFakeBoldText(false);
        secondTabIndicator.setVisibility(View.GONE);

        thirdTabText.setTextColor(Color.parseColor("#999999"));
        thirdTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        thirdTabText.getPaint().setFakeBoldText(false);
        thirdTabIndicator.setVisibility(View.GONE);

        // The tip banner appears only on the first tab. The other two tabs hide it again, and its
        // close button hides it until the first tab is shown again.
        tipBanner.setVisibility(View.VISIBLE);

        presenter.reloadTasks(statusFilter);
    }

    /**
     * Same steps as showFirstTab but with rangeTwo and closedAdapter, and the tip banner hidden.
     */
    private void showSecondTab() {
        refreshLayout.resetNoMoreData();
        statusFilter = MissionTypeGroups.rangeTwo;
        listView.setAdapter(closedAdapter);
        firstTabText.setTextColor(Color.parseColor("#999999"));
        firstTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        firstTabText.getPaint().setFakeBoldText(false);
        firstTabIndicator.setVisibility(View.GONE);

        secondTabText.setTextColor(Color.parseColor("#333333"));
        secondTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        secondTabText.getPaint().setFakeBoldText(true);
        secondTabIndicator.setVisibility(View.VISIBLE);

        thirdTabText.setTextColor(Color.parseColor("#999999"));
        thirdTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        thirdTabText.getPaint().setFakeBoldText(false);
        thirdTabIndicator.setVisibility(View.GONE);

        tipBanner.setVisibility(View.GONE);
        presenter.reloadTasks(statusFilter);
    }

    /**
     * Same steps as showFirstTab but with rangeThree and endedAdapter, and the tip banner hidden.
     */
    private void showThirdTab() {
        refreshLayout.resetNoMoreData();
        statusFilter = MissionTypeGroups.rangeThree;
        listView.setAdapter(endedAdapter);
        firstTabText.setTextColor(Color.parseColor("#999999"));
        firstTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        firstTabText.getPaint().setFakeBoldText(false);
        firstTabIndicator.setVisibility(View.GONE);

        secondTabText.setTextColor(Color.parseColor("#999999"));
        secondTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        secondTabText.getPaint().setFakeBoldText(false);
        secondTabIndicator.setVisibility(View.GONE);

        thirdTabText.setTextColor(Color.parseColor("#333333"));
        thirdTabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        thirdTabText.getPaint().setFakeBoldText(true);
        thirdTabIndicator.setVisibility(View.VISIBLE);

        tipBanner.setVisibility(View.GONE);
        presenter.reloadTasks(statusFilter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the screen, including right after onActivityResult, so the
        // current tab is always re-selected and its list reloaded.
        if (Arrays.equals(statusFilter, MissionTypeGroups.rangeOne)) {
            showFirstTab();
        } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeTwo)) {
            showSecondTab();
        } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeThree)) {
            showThirdTab();
        } else {
            // Null or unmatched filters end here; showSecondTab then stores rangeTwo so later
            // checks match.
            showSecondTab();
        }

        // 加载用户信息
        presenter.loadUserInfo();
    }

    @Override
    public void appendMissionList(MissionListResponse response) {
        // Passing false ends the load-more animation normally; the new page is then added to the
        // current tab's adapter, and a filter matching no tab drops it.
        setLoading(false);
        if (Arrays.equals(statusFilter, MissionTypeGroups.rangeOne)) {
            openAdapter.appendMissions(response.missions);
            openAdapter.notifyDataSetChanged();
        } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeTwo)) {
            closedAdapter.addMissions(response.missions);
            closedAdapter.notifyDataSetChanged();
        } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeThree)) {
            endedAdapter.addMissions(response.missions);
            endedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActionClick(MissionListResponse.Mission mission) {
        // onActionClick and onDelete both open the modify screen with request 13.
        MissionModifyActivity.startModify(MissionManageActivity.this, 13,
                mission.id);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 12 is the refresh screen opened from showRefreshInfo. onActivityResult runs
        // before onResume, so reloads here are followed by the onResume reload, and a tab switched
        // here is the one onResume re-selects.
        if (requestCode == 12) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.reloadTasks(statusFilter);
            }
        } else if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                presenter.reloadTasks(statusFilter);
            }
        } else if (requestCode == 13) {
            // Request 13 is the modify screen; the returned task_status 2 selects the second tab
            // and 0 the first, while any other or missing value (default -1) keeps the current
            // tab.
            if (resultCode == RESULT_OK && data != null) {
                int status = data.getIntExtra("task_status", -1);
                if (status == 2) {
                    showSecondTab();
                } else if (status == 0) {
                    showFirstTab();
                }
            }
        } else if (requestCode == 14) {
            // Request 14 is the refresh product list; a successful result reloads funds rather
            // than the task list.
            if (resultCode == RESULT_OK) {
                presenter.loadUserFund();
            }
        } else if (requestCode == 15) {     // 追加数量回调
            if (resultCode == RESULT_OK) {
                presenter.reloadTasks(statusFilter);
            }
        } else if (requestCode == 16) {
            if (resultCode == RESULT_OK && data != null) {
                int status = data.getIntExtra("task_status", -1);
                if (status == 2) {
                    showSecondTab();
                } else if (status == 0) {
                    showFirstTab();
                }
            }
        }
    }

    @Override
    public void onDelete(MissionListResponse.Mission mission) {
        MissionModifyActivity.startModify(this, 13, mission.id);
    }

    @Override
    public void onEdit(MissionListResponse.Mission mission) {
        VerifyManageActivity.launch(this, VerifyStatus.TAB_A, mission.id);
    }

    @Override
    public void onViewDetail(MissionListResponse.Mission mission) {
        VerifyManageActivity.launch(this, VerifyStatus.TAB_D, mission.id);
    }

    /**
     * Takes a Mission, so it is an adapter callback overloading the name, not the Activity
     * lifecycle onStop; the same holds for onPause below.
     */
    @Override
    public void onStop(MissionListResponse.Mission mission) {
        VerifyManageActivity.launch(this, VerifyStatus.TAB_C, mission.id);
    }

    @Override
    public void onDetailClick(MissionListResponse.Mission mission) {
        // Abandons the task through the presenter rather than opening a detail screen.
        presenter.abandonTask(mission.id);
    }

    @Override
    public void onShare(MissionListResponse.Mission mission) {
        // Opens the set-top screen with request 11; a RESULT_OK there reloads the list.
        SetTopActivity.start(this, 11, mission.id);
    }

    @Override
    public void onCancelRefresh(MissionListResponse.Mission mission) {
        // Uses request 15 and passes the reward as the unit price; RESULT_OK from a successful add
        // reloads the list.
        MissionAddAmountActivity.start(this, 15, mission.id, (float) mission.reward);
    }

    @Override
    public void onStopRefresh(MissionListResponse.Mission mission) {
        // The task is ended only after confirmation; cancelling does nothing.
        new ConfirmDialog(this).showWithCallback("确认结束任务？", new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                presenter.endTask(mission.id);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onResume2(MissionListResponse.Mission mission) {
        // Calls pauseTask for the row's task.
        presenter.pauseTask(mission.id);
    }

    @Override
    public void onPause(MissionListResponse.Mission mission) {
        // Requests in-progress data for this task id; showRefreshInfo takes a task id with a
        // remaining count and uses it to pick the next screen.
        presenter.loadInProgressTasks(mission.id);
    }

    @Override
    public void onRecover(MissionListResponse.Mission mission) {
        presenter.restoreTask(mission.id);
    }

    @Override
    public void showEmpty(String message) {
        // Hides the refresh layout, so pull gestures are unavailable until showMissionList makes
        // it visible again.
        emptyLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void setLoading(boolean active) {
        // true marks the list as exhausted so load-more stops offering pages; false only ends the
        // current load-more.
        if (active) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void hideLoading() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void showMissionList(MissionListResponse missionListResponse) {
        emptyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);

        hideLoading();
        // Replaces the current tab's list, reinstalls its adapter and scrolls to the top; a filter
        // matching no tab only stops the refresh spinner.
        if (Arrays.equals(statusFilter, MissionTypeGroups.rangeOne)) {
            openAdapter.setMissions(missionListResponse.missions);
            listView.setAdapter(openAdapter);
            openAdapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(0);
        } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeTwo)) {
            closedAdapter.setMissions(missionListResponse.missions);
            listView.setAdapter(closedAdapter);
            closedAdapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(0);
        } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeThree)) {
            endedAdapter.setMissions(missionListResponse.missions);
            listView.setAdapter(endedAdapter);
            endedAdapter.notifyDataSetChanged();
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void showStopFailure(StopTaskResponse stopTaskResponse) {
        // Shows the server's message with no callback, so closing the dialog triggers nothing.
        new ConfirmDialog(this).showWithCallback(stopTaskResponse.message, null);
    }

    @Override
    public void showFilter(DeleteResponse response) {
        // Refreshes both the list and the user info after the reply.
        presenter.reloadTasks(statusFilter);
        presenter.loadUserInfo();
    }

    @Override
    public void showTaskStopped(StopTaskResponse data) {
        presenter.reloadTasks(statusFilter);
        // The list is reloaded whatever the code; the TaskDialog appears only when the code is 0.
        if (data.code == 0) {
            new TaskDialog(this).show();
        }
    }

    @Override
    public void showMissionStatus(RecoverTaskResponse response) {
        presenter.reloadTasks(statusFilter);
    }

    @Override
    public void showCharge(UserInfo response) {
        // Saved first because the name, avatar and balance below are read from UserPrefs, not from
        // the response.
        UserPrefs.getInstance(getApplicationContext()).saveUserInfo(response);
        // 更新用户名
        if (!StringUtils.isEmpty(UserPrefs.getInstance(MissionManageActivity.this).getNickName())) {
            nameText.setText(UserPrefs.getInstance(MissionManageActivity.this).getNickName());
        } else if (!StringUtils.isEmpty(UserPrefs.getInstance(MissionManageActivity.this).getWxNickName())) {
            nameText.setText(UserPrefs.getInstance(MissionManageActivity.this).getWxNickName());
        } else {
            nameText.setText(String.valueOf(UserPrefs.getInstance(MissionManageActivity.this).getUserId()));
        }
        // 更新用户头像
        Glide.with(this).load(UserPrefs.getInstance(this).getAvatar())
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                .into(avatarView);

        // The count comes from the user info here; showBalance also writes this field from
        // TaskInfo.
        taskCountText.setText("" + response.taskRefreshNum);
        balanceText.setText("" + UserPrefs.getInstance(this).getTaskBalance());

        // Chains a fund load after every user info reply.
        presenter.loadUserFund();
    }

    @Override
    public void showPage(PauseResponse response) {
        presenter.reloadTasks(statusFilter);
    }

    @Override
    public void showRefreshInfo(TaskRemainResponse response, String taskId) {
        // A remaining count of zero or below opens the refresh screen with request 12, whose
        // RESULT_OK reloads the list; otherwise the remaining-count screen opens without a result.
        if (response.remainCount <= 0) {
            MissionRefreshActivity.start(this, 12, taskId);
        } else {
            RefreshRemaningActivity.start(this, taskId);
        }
    }

    @Override
    public void onRefreshDone() {
        // Empties the current tab's list with a fresh ArrayList and reinstalls its adapter; unlike
        // showMissionList, it leaves the scroll position and the empty view alone.
        if (Arrays.equals(statusFilter, MissionTypeGroups.rangeOne)) {
            openAdapter.setMissions(new ArrayList<MissionListResponse.Mission>());
            listView.setAdapter(openAdapter);
            openAdapter.notifyDataSetChanged();
        } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeTwo)) {
            closedAdapter.setMissions(new ArrayList<MissionListResponse.Mission>());
            listView.setAdapter(closedAdapter);
            closedAdapter.notifyDataSetChanged();
        } else if (Arrays.equals(statusFilter, MissionTypeGroups.rangeThree)) {
            endedAdapter.setMissions(new ArrayList<MissionListResponse.Mission>());
            listView.setAdapter(endedAdapter);
            endedAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showBalance(TaskInfo response) {
        // The cast to int drops any fraction, and only the task count is updated, not the balance
        // text.
        taskCountText.setText("" + (int) response.taskRefreshNum);
    }
}
