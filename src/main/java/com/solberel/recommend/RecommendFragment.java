/*
 * Shows recommended missions in a grid with pull-to-refresh and load-more, acting as the
 * IRecommendListView of RecommendListPresenter. onCreateView builds the adapter and presenter,
 * wires the refresh and load-more gestures to refreshList and appendList, and starts the first
 * refresh. The presenter's callbacks replace or extend the adapter's list and end the header or
 * footer animation. Tapping a mission opens its detail page for a logged-in user and the login
 * screen otherwise. onDestroy has the presenter cancel pending requests.
 */
package com.solberel.recommend;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.solberel.R;
import com.solberel.common.BaseFragment;
import com.solberel.common.user.User;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.home.IHomePage;
import com.solberel.list.MissionItem;
import com.solberel.list.MissionListBean;
import com.solberel.login.LoginActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class RecommendFragment extends BaseFragment implements IHomePage, IRecommendListView {

    private SmartRefreshLayout mPullRefreshLayout = null;
    private GridView mGridView;
    private RecommendListAdapter mAdapter;
    private RecommendListPresenter mPresenter = null;

    /**
     * Both parameters are ignored; the fragment takes no arguments.
     */
    public static RecommendFragment newInstance(String param1, String param2) {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        mPullRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.pull_to_refresh_layout);
        mGridView = (GridView) view.findViewById(R.id.list_view);

        mAdapter = new RecommendListAdapter(getActivity());

        // A new presenter, with this fragment as its view, is made each time the view is created.
        mPresenter = new RecommendListPresenter(this, getActivity());

        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 如果未登录, 跳转到登录页
                if (User.getInstance(getActivity()).isLogin()) {
                    // The grid position indexes the adapter's list directly to get the mission id.
                    String id_ = mAdapter.getData().get(position).id;
                    MissionDetailActivity.start(getActivity(), id_);
                } else {
                    // Starts login from the hosting activity with request code 11.
                    LoginActivity.startForResult(getActivity(), 11);
                }
            }
        });
        mPullRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.appendList();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.refreshList();
            }
        });
        // Loads the first page as soon as the view exists, without waiting for a pull.
        mPresenter.refreshList();
        return view;
    }

    @Override
    public void showErrTip(String err) {
        Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefreshList(MissionListBean missionListBean) {
        // Ends the header animation first, so it stops on every outcome, including a null result.
        finishRefreshing();
        if (missionListBean == null) {
            showErrTip("获取推荐列表失败");
        } else if (missionListBean.code != 0) {
            // Any non-zero code is an error, and the current rows and scroll position stay as they
            // are.
            showErrTip(missionListBean.msg);
        } else {
            // An empty or missing list clears the grid and shows a hint instead of keeping the old
            // rows.
            if (missionListBean == null ||
                    missionListBean.missions == null ||
                    missionListBean.missions.size() == 0) {
                mAdapter.setData(new ArrayList<MissionItem>());
                showErrTip("暂无此类任务哦~");
            } else {
                mAdapter.setData(missionListBean.missions);
            }
            mAdapter.notifyDataSetChanged();
            // A replaced list always starts from the top.
            mGridView.smoothScrollToPosition(0);
        }

    }

    @Override
    public void onAppendList(MissionListBean missionListBean) {
        // Ends the footer animation on every path while still allowing further loads.
        finishLoadMore(false);
        // the presenter passes null after a failed request
        if (missionListBean == null) {
            return;
        }
        if (missionListBean.code != 0) {
            showErrTip(missionListBean.msg);
            return;
        }
        if (missionListBean.missions == null) {
            return;
        }
        // Adds the page after the rows already shown; duplicates are not removed.
        mAdapter.appendData(missionListBean.missions);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefreshing() {
        mPullRefreshLayout.finishRefresh();
    }

    @Override
    public void finishLoadMore(boolean noMore) {
        if (noMore) {
            // Shows the no-more-data footer. The presenter asks for this when a page comes back
            // with a non-zero code.
            mPullRefreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            mPullRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showRefreshing() {
        mPullRefreshLayout.autoRefresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribes pending requests so their callbacks no longer reach this fragment.
        mPresenter.onDestroy();
    }
}
