/*
 * Shows missions in a pull-to-refresh list that also loads more on scroll, fed by SpeedPresenter.
 * onMissionListLoaded replaces the list and onMissionsAppended extends it. The title tip opens a
 * rule dialog whose text comes from UserManager or a built-in fallback. Tapping a row opens its
 * detail when logged in and the login screen otherwise. Row actions open MissionActionDialog,
 * whose onTaskUpdated callback removes matching rows.
 */
package com.solberel.speed;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.ErrorView;
import com.solberel.common.RuleDialog;
import com.solberel.common.user.UserManager;
import com.solberel.detail.MissionActionDialog;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.mission.MissionAdapter;
import com.solberel.mission.MissionHelper;
import com.solberel.list.MissionItem;
import com.solberel.list.MissionListBean;
import com.solberel.login.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 极速审核页面
 */
public class SpeedActivity extends BaseActivity implements SpeedView, ErrorView,
        MissionAdapter.AdapterListener, MissionActionDialog.MissionActionListener {
    private ListView listView = null;
    private MissionAdapter adapter = null;
    private SmartRefreshLayout refreshLayout = null;
    private SpeedPresenter presenter = null;
    private ImageView titleTipImg=null;

    private void showRuleDialog(View view) {
        String rule = UserManager.getInstance(this).getSpeedRule();
        // Falls back to the built-in rule text when the stored rule is null or empty.
        if (android.text.TextUtils.isEmpty(rule)) {
            rule = "置顶中的任务，使用刷新或者及时审核（用户提交后一小时内，含一小时）通过订单，即可刷新到该板块第一名";
        }
        RuleDialog dlg = new RuleDialog(this);
        dlg.showRule("极速审核规则", rule);
    }

    private void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (UserManager.getInstance(this).isLogin()) {
            // i is the row position in the adapter's data, so the cast assumes every entry is a
            // MissionItem.
            MissionItem item = (MissionItem) adapter.getData().get(i);
            MissionDetailActivity.start(this, item.id,7);
        } else {
            LoginActivity.start(this, 11);
        }
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SpeedActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onTaskUpdated(String type, String taskUserId, String taskName) {
        // Type "1" removes rows by task name and "2" by user id. The id is parsed with
        // Integer.parseInt, which throws on non-numeric text. Any other type only redraws the
        // list.
        if ("1".equals(type)) {
            adapter.removeByTaskName(taskName);
        } else if ("2".equals(type)) {
            adapter.removeByUserId(Integer.parseInt(taskUserId));
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onLoadDone(boolean noMore) {
        // With noMore set, the layout stops offering further load-more; otherwise loading can be
        // triggered again.
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onMissionListLoaded(MissionListBean response) {
        // A null response or a non-zero code only shows a toast; finishRefresh is reached only on
        // the success path.
        if (response == null) {
            showToast("获取极速审核列表失败");
        } else {
            if (response.code != 0) {
                showToast(response.msg);
            } else {
                finishRefresh();
                // An empty or missing mission list clears the rows and tells the user, rather than
                // keeping the old data.
                if (response.missions == null || response.missions.size() == 0) {
                    adapter.setData(new ArrayList<MissionItem>());
                    showToast("暂无此类任务哦~");
                } else {
                    adapter.setData(response.missions);
                }
                adapter.notifyDataSetChanged();
                // Jumps back to the top because the rows were replaced.
                listView.smoothScrollToPosition(0);
            }
        }
    }

    @Override
    public void onMissionsAppended(MissionListBean response) {
        // Ends the load-more indicator first, so it stops even when the response is null.
        onLoadDone(false);
        if (response == null) {
            return;
        }
        List<MissionItem> samples = response.missions;
        if (samples != null) {
            adapter.appendData(samples);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed);
        initTitleBar();
        refreshLayout = findViewById(R.id.pull_to_refresh_layout);
        listView = findViewById(R.id.list_view);
        adapter = new MissionAdapter(this, this);
        titleTipImg=findViewById(R.id.title_tip);
        titleTipImg.setOnClickListener(this::showRuleDialog);
        presenter = new SpeedPresenter(this, this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this::onItemClick);

        // Pull-down reloads from the start and scrolling past the end asks for the next page; both
        // results return through the callbacks above.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                //刷新
                presenter.loadData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                //加载更多
                presenter.loadMore();
            }
        });

        // The first load on open uses the same path as a pull-to-refresh.
        presenter.loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detach();
    }

    @Override
    public void onMissionAction(MissionItem item) {
        // Actions require login; unlike a row tap, this shows a toast instead of opening the login
        // screen.
        if (!UserManager.getInstance(this).isLogin()) {
            showToast("请先登录");
            return;
        }
        new MissionActionDialog(this, this, this,
                item.taskUserId + "", item.taskName,
                this).show();
    }

    @Override
    public void onMissionOpen(MissionItem item) {
        MissionHelper.open(this, item);
    }
}
