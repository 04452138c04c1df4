/*
 * Lists notices of one type. Loading is left to NoticePresenter, and this activity acts as its
 * NoticeView. Pull-to-refresh and load-more gestures call the presenter with the headline and type
 * from the launch intent. The presenter then calls back to fill, append to or clear the adapter,
 * to end the refresh or load-more animation and to toggle the empty view. A stored message switch
 * of 1 in user_preferences makes the gestures end at once without loading. The presenter's
 * requests are cancelled in onDestroy.
 */
package com.solberel.message;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements NoticeView {
    private SmartRefreshLayout refreshLayout = null;
    private NoticePresenter presenter = null;

    private ListView listView = null;
    private NoticeAdapter adapter = null;
    private RelativeLayout emptyView = null;

    private String noticeType = "";
    private String headline = "";

    /**
     * The value is read each time it is needed rather than cached, so a change to the stored value
     * takes effect on the next gesture.
     */
    private int getMsgSwitch() {
        return getSharedPreferences("user_preferences", Context.MODE_PRIVATE).getInt("msg_switch", 0);
    }

    /**
     * The extras set here are the only source of the headline and type that onCreate reads; the
     * type also becomes the title text.
     */
    public static void start(Activity activity, String headline, String noticeType) {
        Intent intent = new Intent(activity, MessageListActivity.class);
        intent.putExtra("headline", headline);
        intent.putExtra("notice_type", noticeType);
        activity.startActivity(intent);
    }

    @Override
    public void showNotices(NoticeListResponse response) {
        finishRefresh();

        // The adapter takes the response's list itself, replacing any earlier rows, and the list
        // then scrolls back to the first row.
        adapter.setItems(response.notices);
        adapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);     // 滚动到顶部
    }

    @Override
    public void finishLoading(boolean isAllLoaded) {
        // With isAllLoaded true the footer stops offering further loads; otherwise it only ends
        // the current load.
        if (isAllLoaded) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void appendNotices(NoticeListResponse response) {
        finishLoading(false);

        // The new page's rows go after the existing ones, with no scrolling, unlike showNotices.
        adapter.addItems(response.notices);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishRefresh() {
        refreshLayout.finishRefresh();
    }

    @Override
    public void clearNotices() {
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initTitleBar();

        noticeType = getIntent().getStringExtra("notice_type");
        headline = getIntent().getStringExtra("headline");
        // The title view is found by a raw resource id and shows the notice type, not the
        // headline.
        TextView titleView = findViewById(2131231862);
        titleView.setText(noticeType);

        presenter = new NoticePresenter(this, this);

        emptyView = findViewById(R.id.empty_view);
        refreshLayout = findViewById(R.id.refreshing_view);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With the switch on, the gesture is ended at once so the footer does not stay
                // spinning.
                if (getMsgSwitch() == 1) {
                    refreshLayout.finishLoadMore();
                    return;
                }
                presenter.loadMore(headline, noticeType);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (getMsgSwitch() == 1) {
                    refreshLayout.finishRefresh();
                    return;
                }
                presenter.refresh(headline, noticeType);
            }
        });

        listView = findViewById(R.id.notice_list_view);
        adapter = new NoticeAdapter(this);
        listView.setAdapter(adapter);

        // The first load runs only for 0, while gestures are blocked only for 1. Any other stored
        // value therefore skips the first load but still lets pulls load.
        if (getMsgSwitch() == 0) {
            presenter.refresh(headline, noticeType);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels pending requests so their callbacks do not reach this activity after it is gone.
        presenter.unsubscribe();
    }
}
