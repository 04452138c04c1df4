/*
 * Shows the task grid with pull-to-refresh and load-more, acting as the view that
 * TaskListPresenter reports to. A refresh replaces the adapter contents through showTaskList, and
 * load-more appends through appendTaskList. Both end their indicators on the SmartRefreshLayout.
 * onCreateView builds a new presenter and starts the first refresh, and onDestroy cancels the
 * presenter's requests. Tapping a cell opens the task detail when logged in, and otherwise starts
 * login.
 */
package com.solberel.tasklist;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.solberel.common.LoadingFragment;
import com.solberel.common.TipDialog;
import com.solberel.common.member.UserPrefs;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.home.ResultCallback;
import com.solberel.login.LoginActivity;
import com.solberel.tasks.TaskItem;
import com.solberel.tasks.TaskListResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class TaskListFragment extends LoadingFragment implements ResultCallback, TaskListView {
    private SmartRefreshLayout refreshLayout = null;
    private GridView gridView = null;
    private TaskListPresenter presenter = null;
    private ImageView ruleButton = null;
    private TaskAdapter adapter = null;

    @Override
    public void showToast(String message) {
        Toast.makeText(this.getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setRefreshDone(boolean hasMore) {
        if (hasMore) {
           this.refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            this.refreshLayout.finishLoadMore();
        }
    }

    /**
     * Ends only the pull-to-refresh header, not the load-more footer.
     */
    public void dismissRefreshing() {
        this.refreshLayout.finishRefresh();
    }

    @Override
    public void showTaskList(TaskListResponse response) {
        // The refresh indicator is dismissed whatever the response. On a null or failed response
        // the current items stay.
        this.dismissRefreshing();
        if (null == response) {
            this.showToast("获取推荐列表失败");
        } else if (0 != response.code) {
            this.showToast(response.msg);
        } else {
            if (null == response || null == response.items || 0 == response.items.size()) {
                // An empty result clears the grid by giving the adapter a new empty list.
                this.adapter.setItems(new ArrayList<TaskItem>());
                this.showToast("暂无此类任务哦~");
            } else {
                this.adapter.setItems(response.items);
            }
            this.adapter.notifyDataSetChanged();
            // After a refresh the grid returns to the top so the first page's start is visible.
            this.gridView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void appendTaskList(TaskListResponse response) {
        // Ends the load-more footer even when the response is null, which is how the presenter
        // reports a failed page.
        this.setRefreshDone(false);
        if (null != response && null != response.items) {
            this.adapter.addItems(response.items);
        }
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2131427482, container, false);

        this.refreshLayout = view.findViewById(2131231563);
        this.gridView = view.findViewById(2131231287);
        this.adapter = new TaskAdapter(getActivity());

        this.ruleButton = view.findViewById(2131231863);
        this.ruleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog dialog = new TipDialog(TaskListFragment.this.getActivity());
                String message = "火箭推荐区仅展示置顶和最近20分钟内使用过刷新的任务，并按照时间倒序展示，距离当前时间越近，展示越靠前\n\n注：置顶任务每次手动完成订单审核，都会更任务新排名到至第一！";
                dialog.showWithMessage("推荐规则", message);
            }
        });

        // If the view is rebuilt while the fragment lives, the old presenter's requests are
        // cancelled before a new one takes over.
        if (null != this.presenter) {
            this.presenter.onDestroy();
        }
        this.presenter = new TaskListPresenter(this, getActivity());
        this.gridView.setAdapter(this.adapter);

        this.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (UserPrefs.getInstance(getActivity()).isLoggedIn()) {
                    // The position indexes the adapter's current list, which showTaskList and
                    // appendTaskList keep in step with the grid.
                    MissionDetailActivity.start(getActivity(), adapter.getItems().get(position).taskId);
                } else {
                    // Request code 11 identifies the login result returned to the hosting
                    // activity.
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {//刷新
                presenter.refresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {//加载更多
                presenter.loadNextPage();
            }
        });

        // The first page loads as soon as the view is built.
        presenter.refresh();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on onCreateView having created the presenter.
        presenter.onDestroy();
    }
}
