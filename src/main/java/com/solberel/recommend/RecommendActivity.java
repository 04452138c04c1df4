/*
 * Shows recommended missions in a pull-to-refresh grid and lets a logged-in user open a mission's
 * detail or act on it through a dialog. The activity is the view for RecommendPresenter: a
 * pull-down calls presenter.refresh and a pull-up calls presenter.loadMore. The presenter answers
 * through onListLoaded, onMoreLoaded and onLoadFinished, which replace or extend the TaskAdapter
 * list and close the refresh and load-more animations. Both item taps and the action dialog check
 * UserManager login state first. Every change to the adapter's list here is followed by
 * notifyDataSetChanged.
 */
package com.solberel.recommend;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.ErrorView;
import com.solberel.common.RuleDialog;
import com.solberel.common.user.UserManager;
import com.solberel.detail.MissionActionDialog;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.list.MissionItem;
import com.solberel.list.MissionListBean;
import com.solberel.login.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

/**
 * 推荐任务界面
 *
 */
public class RecommendActivity extends BaseActivity implements RecommendView, ErrorView,
        TaskAdapter.TaskItemListener, MissionActionDialog.MissionActionListener {
    /**
     * Drives both pull-to-refresh and load-more; the presenter callbacks below end its animations.
     */
    private SmartRefreshLayout refreshLayout = null;
    private GridView gridView;
    /**
     * Created in onCreate before the first refresh and detached in onDestroy.
     */
    private RecommendPresenter presenter = null;
    private TaskAdapter adapter;
    private ImageView tipIcon = null;

    /**
     * Starts the screen with no extras; it loads its own data in onCreate.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RecommendActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recommend);
        initTitleBar();
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        gridView = (GridView) findViewById(R.id.list_view);
        // The activity is passed for both arguments; it implements TaskAdapter.TaskItemListener.
        adapter = new TaskAdapter(this, this);
        tipIcon = (ImageView) findViewById(R.id.title_tip);
        tipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RuleDialog dialog = new RuleDialog(RecommendActivity.this);
                dialog.show("推荐规则", "推荐区首先展示购买推荐的任务（推荐有效期内），" +
                        "然后展示最近15分钟内使用过刷新的任务，" +
                        "并按照时间倒序展示，距离当前时间越近，展示越靠前\n\n" +
                        "注：推荐任务在有效期内每隔一小时就会自动刷新一次；" +
                        "置顶任务购买刷新，会立刻刷新置顶排名至第一！");
            }
        });
        // Must exist before the refresh listener can fire and before the initial refresh call
        // below.
        presenter = new RecommendPresenter(this, this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                UserManager userManager = UserManager.getInstance(RecommendActivity.this);
                // Position i indexes adapter.getTasks() directly, so grid positions and the
                // adapter list must stay one to one.
                if (userManager.isLoggedIn()) {
                    // 登录了
                    MissionDetailActivity.start(RecommendActivity.this,
                            adapter.getTasks().get(i).id,
                            2);
                } else {
                    // 没登录
                    LoginActivity.start(RecommendActivity.this, 11);
                }
            }
        });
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
        // Loads the first page as soon as the screen is built; the grid stays empty until
        // onListLoaded fills it.
        presenter.refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter when the activity goes away, pairing with its creation in
        // onCreate.
        presenter.detach();
    }

    @Override
    public void startRefreshing() {
        // Plays only the header animation and does not fire onRefresh, so this cannot start a
        // second refresh.
        refreshLayout.autoRefreshAnimationOnly();
    }

    @Override
    public void finishRefreshing() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onMoreLoaded(MissionListBean missionListBean) {
        // The footer is always closed with noMore false here, so a further load-more stays
        // possible; the result is not null-checked before its missions are appended.
        onLoadFinished(false);
        adapter.appendTasks(missionListBean.missions);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onListLoaded(MissionListBean missionListBean) {
        // A null result means the request failed. A non-zero code shows the server's msg.
        // finishRefreshing runs whatever the result.
        finishRefreshing();
        if (null == missionListBean) {
            showToast("获取推荐列表失败");
            return;
        }
        if (0 != missionListBean.code) {
            showToast(missionListBean.msg);
        } else {
            // A null or empty list still replaces the adapter contents, so stale missions from an
            // earlier load do not remain on screen.
            if (missionListBean.missions == null || missionListBean.missions.size() == 0) {
                adapter.setTasks(new ArrayList<>());
                showToast("暂无此类任务哦~");
            } else {
                adapter.setTasks(missionListBean.missions);
            }
            adapter.notifyDataSetChanged();
            // After a full reload the grid jumps back to the first item.
            gridView.smoothScrollToPosition(0);
        }

    }

    @Override
    public void onLoadFinished(boolean noMore) {
        // With noMore true the footer shows its end-of-data state instead of allowing another
        // load.
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void showTaskActions(MissionItem taskItemBean) {
        // Logged-out users get a toast instead of the dialog.
        UserManager userManager = UserManager.getInstance(this);
        if (!userManager.isLoggedIn()) {
            showToast("请先登录");
            return;
        }
        // Appending "" turns taskUserId into a String. onTaskChanged parses it back with
        // Integer.parseInt.
        MissionActionDialog dialog = new MissionActionDialog(this, this, this,
                taskItemBean.taskUserId + "", taskItemBean.taskName, this);
        dialog.show();
    }

    @Override
    public void onTaskChanged(String actionName, String userTaskId, String taskName) {
        // Action "1" removes by task name and action "2" by numeric user task id; any other action
        // only redraws the grid.
        if ("1".equals(actionName)) {
            adapter.removeTaskByName(taskName);
        } else if ("2".equals(actionName)) {
            adapter.removeTask(Integer.parseInt(userTaskId));
        }
        adapter.notifyDataSetChanged();
    }
}
