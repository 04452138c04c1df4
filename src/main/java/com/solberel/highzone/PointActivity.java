/*
 * Shows the mission list for one point name, which arrives in the launching intent's
 * EXTRA_POINT_NAME. PointPresenter is created with this activity as its view. It receives that
 * name on every refresh and load-more and answers through the PointView callbacks, which replace
 * or extend the MissionAdapter rows and end the refresh layout's animations. The presenter is
 * destroyed in onDestroy.
 */
package com.solberel.highzone;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.solberel.R;
import com.solberel.common.BaseActivity;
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

public class PointActivity extends BaseActivity implements PointView, MissionAdapter.AdapterListener, MissionActionDialog.MissionActionListener {
    /**
     * The key that start writes and onCreate reads back; both sides must use the same constant.
     */
    public static final String EXTRA_POINT_NAME = "point_name";

    private ListView listView = null;
    private SmartRefreshLayout refreshLayout = null;
    private MissionAdapter missionAdapter = null;
    private RelativeLayout noDataView = null;
    private PointPresenter presenter = null;

    private String pointName = null;

    /**
     * The grid screen passes an entry's label here, and that label becomes the filter for every
     * request this screen makes.
     */
    public static void start(Activity activity, String pointName) {
        Intent intent = new Intent(activity, PointActivity.class);
        intent.putExtra(EXTRA_POINT_NAME, pointName);
        activity.startActivity(intent);
    }

    /**
     * Uses the same rules as the grid screen: "1" removes rows by task name, and "2" removes them
     * by user id. For "2", Integer.parseInt throws NumberFormatException if taskUserId is not an
     * integer string.
     */
    @Override
    public void onTaskUpdated(String type, String taskUserId, String taskName) {
        if ("1".equals(type)) {
            missionAdapter.removeByTaskName(taskName);
        } else if ("2".equals(type)) {
            missionAdapter.removeByUserId(Integer.parseInt(taskUserId));
        }
        missionAdapter.notifyDataSetChanged();
    }

    @Override
    public void showError(String err) {
        Toast.makeText(this, err, Toast.LENGTH_LONG).show();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        if (noMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Replaces the rows. A null bean, a null list or an empty list shows the no-data view over an
     * empty list, and the view then scrolls back to the first row.
     */
    @Override
    public void onListLoaded(MissionListBean listBean) {
        onRefreshComplete();
        if (listBean != null && listBean.missions != null && listBean.missions.size() != 0) {
            missionAdapter.setData(listBean.missions);
            noDataView.setVisibility(View.GONE);
        } else {
            missionAdapter.setData(new ArrayList<MissionItem>());
            noDataView.setVisibility(View.VISIBLE);
        }
        missionAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onLoadFailed(String err) {
        showError(err);
    }

    /**
     * Appends the page and always reports that more may follow; the no-more state comes only from
     * finishLoadMore(true).
     */
    @Override
    public void onMoreLoaded(MissionListBean listBean) {
        finishLoadMore(false);
        missionAdapter.appendData(listBean.missions);
        missionAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMissionApply(MissionItem missionItem) {
        if (!UserManager.getInstance(this).isLoggedIn()) {
            showError("请先登录");
        } else {
            new MissionActionDialog(this, this, this, missionItem.taskUserId + "", missionItem.taskName, this).show();
        }
    }

    @Override
    public void onMissionShare(MissionItem item) {
        MissionHelper.share(this, item);
    }

    @Override
    public void onRefreshComplete() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMoreFailed() {
        refreshLayout.finishLoadMore();
    }

    @Override
    public void onRefreshFailed() {
        refreshLayout.resetNoMoreData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_point_lobby);

        initTitleBar();
        // Read before the presenter is built. If the extra is absent the value is null, and null
        // is passed on to every request as is.
        pointName = getIntent().getStringExtra(EXTRA_POINT_NAME);

        // 列表
        noDataView = (RelativeLayout) findViewById(R.id.no_data_view);
        listView = (ListView) findViewById(R.id.list_view);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.pull_to_refresh_layout);
        missionAdapter = new MissionAdapter(this, this);
        listView.setAdapter(missionAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MissionItem item = missionAdapter.getData().get(position);

                if (UserManager.getInstance(PointActivity.this).isLoggedIn()) {
                    MissionDetailActivity.start(PointActivity.this, item.id, 8);
                } else {
                    LoginActivity.start(PointActivity.this, 11);
                }
            }
        });

        // Built after the list views exist, because its callbacks update them.
        presenter = new PointPresenter(this, this);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refresh_layout) {
                presenter.refresh(pointName);
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refresh_layout) {
                presenter.loadMore(pointName);
            }
        });

        // First load for this point name; the result comes back through onListLoaded.
        presenter.refresh(pointName);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter after the activity's own teardown.
        presenter.destroy();
    }
}
