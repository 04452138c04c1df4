/*
 * Shows verification records for one task in a single pull-to-refresh list with six tabs, and
 * swaps among three adapters depending on which tab is active. The int array in status is the
 * shared state. Each showTab method sets it, restyles the tab strip and asks VerifyManagePresenter
 * to reload. The refresh, load-more, item-click, empty-list and post-approval handlers all branch
 * on status with the same three-way split: tab A, tab F, or any other tab. The presenter answers
 * through the VerifyManageView callbacks, which fill or append to the matching adapter and close
 * the refresh or load-more spinner, and results from the refuse and report screens (request codes
 * 11 and 12) switch to tab D or tab F.
 */
package com.solberel.verify.manage;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserPrefs;
import com.solberel.mymission.report.ComplaintInfo;
import com.solberel.order.detail.OrderDetailActivity;
import com.solberel.publish.PublishActivity;
import com.solberel.verify.refuse.VerifyRefuseActivity;
import com.solberel.verify.report.ComplaintAdapter;
import com.solberel.verify.report.VerifyReportActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Serves both as the presenter's view and as the row-button listener of appealAdapter, which
 * onCreate registers through setActionListener.
 */
public class VerifyManageActivity extends BaseActivity implements VerifyManageView, VerifyOrderAdapter.OrderActionListener {
    /**
     * Owns both spinners: resetList ends the pull-to-refresh and setLoading ends the load-more.
     */
    private SmartRefreshLayout refreshLayout = null;
    private VerifyManagePresenter presenter = null;
    private ListView listView = null;
    /**
     * Used by showSecondList and appendSecondList, and by showEmptyOrderList when tab A is active.
     */
    private VerifyRecordAdapter orderAdapter = null;
    /**
     * Used by showFirstList and appendFirstList, and by showEmptyOrderList for any tab other than
     * A and F.
     */
    private VerifyOrderAdapter appealAdapter = null;
    /**
     * Used for tab F: showReports and appendReports fill it, and row taps on tab F read complaints
     * from it by position.
     */
    private ComplaintAdapter reportAdapter = null;

    private RelativeLayout tabLayoutB = null;
    private RelativeLayout tabLayoutA = null;
    private RelativeLayout tabLayoutC = null;
    private RelativeLayout tabLayoutD = null;
    private RelativeLayout tabLayoutE = null;
    private RelativeLayout tabLayoutF = null;

    private TextView tabTextB = null;
    private TextView tabTextA = null;
    private TextView tabTextC = null;
    private TextView tabTextD = null;
    private TextView tabTextE = null;
    private TextView tabTextF = null;

    private View indicatorB = null;
    private View indicatorA = null;
    private View indicatorC = null;
    private View indicatorD = null;
    private View indicatorE = null;
    private View indicatorF = null;

    /**
     * Active tab filter, compared by content with the VerifyStatus constants through
     * Arrays.equals, because the array read from the launch Intent need not be the same instance
     * as a constant. The TAB_A default is overwritten in onCreate.
     */
    private int[] status = VerifyStatus.TAB_A;
    /**
     * Passed unchanged to every presenter call; onCreate replaces the empty default with the
     * Intent extra, and that extra is null if the caller left it out.
     */
    private String taskId = "";

    private TextView publishButton = null;

    private LinearLayout tipLayout = null;
    private ImageView closeTipButton = null;

    /**
     * showBadgeCounts feeds these badges as follows: pendingCount to C, processingCount to D,
     * refusedCount to E, appealingCount to F, finishedCount to G and closedCount to H.
     */
    private TextView badgeC = null;
    private TextView badgeD = null;
    private TextView badgeE = null;
    private TextView badgeF = null;
    private TextView badgeG = null;
    private TextView badgeH = null;

    /**
     * Shown and hidden only through showEmptyView and hideEmptyView, separately from the list
     * contents.
     */
    private RelativeLayout emptyView = null;

    /**
     * Starts the screen for one task with an initial tab filter, and the extra keys must match the
     * ones onCreate reads. A status array equal to none of the VerifyStatus tab constants ends up
     * on tab A.
     */
    public static void launch(Activity context, int[] status, String taskId) {
        Intent intent = new Intent(context, VerifyManageActivity.class);
        intent.putExtra("extra_key_status", status);
        intent.putExtra("extra_key_task_id", taskId);
        context.startActivity(intent);
    }

    /**
     * Selects tab C. status is assigned before the reload, so the later refresh, load-more and
     * empty-list callbacks branch on the new tab. Every tab's text turns grey and its indicator is
     * hidden, except C's, which gets the highlight color, and the tip banner is hidden.
     */
    private void showTabC() {
        status = VerifyStatus.TAB_C;
        tabTextB.setTextColor(Color.parseColor("#999999"));
        indicatorB.setVisibility(View.GONE);
        tabTextA.setTextColor(Color.parseColor("#999999"));
        indicatorA.setVisibility(View.GONE);
        tabTextC.setTextColor(Color.parseColor("#F44848"));
        indicatorC.setVisibility(View.VISIBLE);
        tabTextD.setTextColor(Color.parseColor("#999999"));
        indicatorD.setVisibility(View.GONE);
        tabTextF.setTextColor(Color.parseColor("#999999"));
        indicatorF.setVisibility(View.GONE);
        tabTextE.setTextColor(Color.parseColor("#999999"));
        indicatorE.setVisibility(View.GONE);

        tipLayout.setVisibility(View.GONE);

        presenter.reloadFiltered(status, taskId);
    }

    /**
     * Same pattern as showTabC, highlighting tab E and reloading through reloadFiltered with the
     * new status.
     */
    private void showTabE() {
        status = VerifyStatus.TAB_E;
        tabTextB.setTextColor(Color.parseColor("#999999"));
        indicatorB.setVisibility(View.GONE);
        tabTextA.setTextColor(Color.parseColor("#999999"));
        indicatorA.setVisibility(View.GONE);
        tabTextC.setTextColor(Color.parseColor("#999999"));
        indicatorC.setVisibility(View.GONE);
        tabTextD.setTextColor(Color.parseColor("#999999"));
        indicatorD.setVisibility(View.GONE);
        tabTextF.setTextColor(Color.parseColor("#999999"));
        indicatorF.setVisibility(View.GONE);
        tabTextE.setTextColor(Color.parseColor("#F44848"));
        indicatorE.setVisibility(View.VISIBLE);

        tipLayout.setVisibility(View.GONE);

        presenter.reloadFiltered(status, taskId);
    }

    /**
     * Same pattern as showTabC, highlighting tab D; onActivityResult also lands here after the
     * refuse screen returns a non-cancelled result.
     */
    private void showTabD() {
        status = VerifyStatus.TAB_D;
        tabTextB.setTextColor(Color.parseColor("#999999"));
        indicatorB.setVisibility(View.GONE);
        tabTextA.setTextColor(Color.parseColor("#999999"));
        indicatorA.setVisibility(View.GONE);
        tabTextC.setTextColor(Color.parseColor("#999999"));
        indicatorC.setVisibility(View.GONE);
        tabTextD.setTextColor(Color.parseColor("#F44848"));
        indicatorD.setVisibility(View.VISIBLE);
        tabTextF.setTextColor(Color.parseColor("#999999"));
        indicatorF.setVisibility(View.GONE);
        tabTextE.setTextColor(Color.parseColor("#999999"));
        indicatorE.setVisibility(View.GONE);

        tipLayout.setVisibility(View.GONE);

        presenter.reloadFiltered(status, taskId);
    }

    /**
     * Selects tab F. Unlike tabs B to E, it reloads through presenter.reload(taskId) with no
     * status filter, matching the tab-F branches in onRefresh and onVerifyPassed.
     */
    private void showTabF() {
        status = VerifyStatus.TAB_F;
        tabTextB.setTextColor(Color.parseColor("#999999"));
        indicatorB.setVisibility(View.GONE);
        tabTextA.setTextColor(Color.parseColor("#999999"));
        indicatorA.setVisibility(View.GONE);
        tabTextC.setTextColor(Color.parseColor("#999999"));
        indicatorC.setVisibility(View.GONE);
        tabTextD.setTextColor(Color.parseColor("#999999"));
        indicatorD.setVisibility(View.GONE);
        tabTextF.setTextColor(Color.parseColor("#F44848"));
        indicatorF.setVisibility(View.VISIBLE);
        tabTextE.setTextColor(Color.parseColor("#999999"));
        indicatorE.setVisibility(View.GONE);

        tipLayout.setVisibility(View.GONE);

        presenter.reload(taskId);

    }

    /**
     * Same pattern as showTabC, highlighting tab B.
     */
    private void showTabB() {
        status = VerifyStatus.TAB_B;
        tabTextB.setTextColor(Color.parseColor("#F44848"));
        indicatorB.setVisibility(View.VISIBLE);
        tabTextA.setTextColor(Color.parseColor("#999999"));
        indicatorA.setVisibility(View.GONE);
        tabTextC.setTextColor(Color.parseColor("#999999"));
        indicatorC.setVisibility(View.GONE);
        tabTextD.setTextColor(Color.parseColor("#999999"));
        indicatorD.setVisibility(View.GONE);
        tabTextF.setTextColor(Color.parseColor("#999999"));
        indicatorF.setVisibility(View.GONE);
        tabTextE.setTextColor(Color.parseColor("#999999"));
        indicatorE.setVisibility(View.GONE);

        tipLayout.setVisibility(View.GONE);

        presenter.reloadFiltered(status, taskId);
    }

    /**
     * Selects tab A and reloads through reloadDefault, the same call onRefresh makes while this
     * tab is active.
     */
    private void showTabA() {
        status = VerifyStatus.TAB_A;
        tabTextB.setTextColor(Color.parseColor("#999999"));
        indicatorB.setVisibility(View.GONE);
        tabTextA.setTextColor(Color.parseColor("#F44848"));
        indicatorA.setVisibility(View.VISIBLE);
        tabTextC.setTextColor(Color.parseColor("#999999"));
        indicatorC.setVisibility(View.GONE);
        tabTextD.setTextColor(Color.parseColor("#999999"));
        indicatorD.setVisibility(View.GONE);
        tabTextF.setTextColor(Color.parseColor("#999999"));
        indicatorF.setVisibility(View.GONE);
        tabTextE.setTextColor(Color.parseColor("#999999"));
        indicatorE.setVisibility(View.GONE);

        tipLayout.setVisibility(View.GONE);

        presenter.reloadDefault(taskId);
    }

    /**
     * Replaces the complaint list. resetList ends the pull-to-refresh spinner, the ListView is
     * switched to reportAdapter, and the list scrolls back to the top.
     */
    @Override
    public void showReports(ComplaintInfo list) {
        resetList();
        listView.setAdapter(reportAdapter);
        reportAdapter.setComplaints(list.items);
        reportAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    /**
     * Adds another page of complaints to the adapter already in place. setLoading(false) ends the
     * load-more spinner while still allowing more pages.
     */
    @Override
    public void appendReports(ComplaintInfo list) {
        setLoading(false);
        reportAdapter.appendComplaints(list.items);
        reportAdapter.notifyDataSetChanged();
    }

    /**
     * Hides all six count badges at once.
     */
    @Override
    public void hideBadges() {
        badgeC.setVisibility(View.GONE);
        badgeE.setVisibility(View.GONE);
        badgeF.setVisibility(View.GONE);
        badgeD.setVisibility(View.GONE);
        badgeG.setVisibility(View.GONE);
        badgeH.setVisibility(View.GONE);
    }

    /**
     * Replaces the list with a fresh first page in appealAdapter, after ending any
     * pull-to-refresh, and scrolls to the top.
     */
    @Override
    public void showFirstList(VerifyManageResponse response) {
        resetList();
        listView.setAdapter(appealAdapter);
        appealAdapter.replaceOrders(response.items);
        appealAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    /**
     * Replaces the list with a fresh first page in orderAdapter, after ending any pull-to-refresh,
     * and scrolls to the top.
     */
    @Override
    public void showSecondList(VerifyManageResponse response) {
        resetList();
        listView.setAdapter(orderAdapter);
        orderAdapter.setRecords(response.items);
        orderAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    /**
     * Opens the report screen in "positive" mode with request code 12; a non-cancelled result
     * comes back through onActivityResult and switches to tab F.
     */
    @Override
    public void onReportClick(VerifyManageResponse.VerifyOrderItem order) {
        VerifyReportActivity.start(VerifyManageActivity.this, 12, order.id, order.orderUserId, "positive");
    }

    /**
     * Opens the refuse screen with request code 11; a non-cancelled result switches to tab D.
     */
    @Override
    public void onDetailClick(VerifyManageResponse.VerifyOrderItem order) {
        VerifyRefuseActivity.start(VerifyManageActivity.this, 11, order.id);
    }

    /**
     * true ends load-more and puts the SmartRefreshLayout footer into its no-more-data state;
     * false ends load-more normally, so further pages can still be requested.
     */
    @Override
    public void setLoading(boolean flag) {
        if (flag) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Ends a pull-to-refresh in progress; showReports, showFirstList and showSecondList run it
     * before swapping data.
     */
    @Override
    public void resetList() {
        refreshLayout.finishRefresh();
    }

    /**
     * Appends a page to orderAdapter without scrolling, and ends the load-more spinner.
     */
    @Override
    public void appendSecondList(VerifyManageResponse response) {
        setLoading(false);
        orderAdapter.addRecords(response.items);
        orderAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the list for the active tab by handing an empty list to that tab's adapter: tab A
     * uses the record adapter, tab F the complaint adapter, and any other tab the appeal adapter.
     * The empty-view overlay is not touched here.
     */
    @Override
    public void showEmptyOrderList() {
        if (Arrays.equals(status, VerifyStatus.TAB_A)) {
            orderAdapter.setRecords(new ArrayList<VerifyManageResponse.VerifyOrderItem>());
            listView.setAdapter(orderAdapter);
            orderAdapter.notifyDataSetChanged();
        }
        else if(Arrays.equals(status, VerifyStatus.TAB_F)) {
            reportAdapter.setComplaints(new ArrayList<ComplaintInfo.MissionReportItem>());
            listView.setAdapter(reportAdapter);
            reportAdapter.notifyDataSetChanged();
        }
        else {
            appealAdapter.replaceOrders(new ArrayList<VerifyManageResponse.VerifyOrderItem>());
            listView.setAdapter(appealAdapter);
            appealAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends a page to appealAdapter without scrolling, and ends the load-more spinner.
     */
    @Override
    public void appendFirstList(VerifyManageResponse response) {
        setLoading(false);
        appealAdapter.addOrders(response.items);
        appealAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideEmptyView() {
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Each count drives one badge. Zero or less hides it, 1 to 9 show the number, and anything
     * above 9 shows "9+". For example, pendingCount 4 sets badgeC to "4", processingCount 12 sets
     * badgeD to "9+", and closedCount 0 hides badgeH.
     */
    @Override
    public void showBadgeCounts(VerifyStatusCounts counts) {
        if (counts.pendingCount > 0) {
            badgeC.setVisibility(View.VISIBLE);
            if (counts.pendingCount > 9) {
                badgeC.setText("9+");
            }
            else {
                badgeC.setText(counts.pendingCount + "");
            }
        }
        else {
            badgeC.setVisibility(View.GONE);
        }

        if (counts.refusedCount > 0) {
            badgeE.setVisibility(View.VISIBLE);
            if (counts.refusedCount > 9) {
                badgeE.setText("9+");
            }
            else {
                badgeE.setText(counts.refusedCount + "");
            }
        }
        else {
            badgeE.setVisibility(View.GONE);
        }

        if (counts.appealingCount > 0) {
            badgeF.setVisibility(View.VISIBLE);
            if (counts.appealingCount > 9) {
                badgeF.setText("9+");
            }
            else {
                badgeF.setText(counts.appealingCount + "");
            }
        }
        else {
            badgeF.setVisibility(View.GONE);
        }

        if (counts.processingCount > 0) {
            badgeD.setVisibility(View.VISIBLE);
            if (counts.processingCount > 9) {
                badgeD.setText("9+");
            }
            else {
                badgeD.setText(counts.processingCount + "");
            }
        }
        else {
            badgeD.setVisibility(View.GONE);
        }

        if (counts.finishedCount > 0) {
            badgeG.setVisibility(View.VISIBLE);
            if (counts.finishedCount > 9) {
                badgeG.setText("9+");
            }
            else {
                badgeG.setText(counts.finishedCount + "");
            }
        }
        else {
            badgeG.setVisibility(View.GONE);
        }

        if (counts.closedCount > 0) {
            badgeH.setVisibility(View.VISIBLE);
            if (counts.closedCount > 9) {
                badgeH.setText("9+");
            }
            else {
                badgeH.setText(counts.closedCount + "");
            }
        }
        else {
            badgeH.setVisibility(View.GONE);
        }
    }

    /**
     * Request 11 comes from the refuse screen and 12 from the report screen, whether opened from a
     * row button or from the complaint adapter. A result code of 0 (Activity.RESULT_CANCELED)
     * keeps the current tab. Any other result switches to tab D or F, and the switch also reloads
     * that tab. Other request codes are ignored after the superclass call.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 11) {
            if (resultCode == 0) {
                return;
            }
            showTabD();
        }
        else if (requestCode == 12) {
            if (resultCode == 0) {
                return;
            }
            showTabF();
        }
    }

    /**
     * The cancel and appeal buttons both ask the presenter to load task info for the row's order
     * id; neither changes status here.
     */
    @Override
    public void onCancelClick(VerifyManageResponse.VerifyOrderItem order) {
        presenter.loadTaskInfo(order.id);
    }

    @Override
    public void onAppealClick(VerifyManageResponse.VerifyOrderItem order) {
        presenter.loadTaskInfo(order.id);
    }

    /**
     * Order matters here: the presenter, refresh listener, ListView and all three adapters exist
     * before the final showTab call, because showTab calls into the presenter and the presenter's
     * callbacks use listView and the adapters.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verify_order_layout);

        initTitleBar();

        // If the extra is missing, status is null. Arrays.equals then fails every comparison at
        // the end of onCreate, and the final else opens tab A, which replaces status with TAB_A.
        status = getIntent().getIntArrayExtra("extra_key_status");
        taskId = getIntent().getStringExtra("extra_key_task_id");

        badgeC = findViewById(R.id.badge_c_textview);
        badgeD = findViewById(R.id.badge_d_textview);
        badgeE = findViewById(R.id.badge_e_textview);
        badgeF = findViewById(R.id.badge_f_textview);
        badgeG = findViewById(R.id.badge_g_textview);
        badgeH = findViewById(R.id.badge_h_textview);

        publishButton = findViewById(R.id.publish_button);
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishActivity.start(VerifyManageActivity.this);
            }
        });

        emptyView = (RelativeLayout)findViewById(R.id.empty_view);

        tipLayout = findViewById(R.id.tip_layout);
        closeTipButton = findViewById(R.id.close_tip_button);
        closeTipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(View.GONE);
            }
        });

        tabLayoutB = findViewById(R.id.tab_layout_b);
        tabLayoutA = findViewById(R.id.tab_layout_a);
        tabLayoutC = findViewById(R.id.tab_layout_c);
        tabLayoutD = findViewById(R.id.tab_layout_d);
        tabLayoutE = findViewById(R.id.tab_layout_e);
        tabLayoutF = findViewById(R.id.tab_layout_f);

        tabTextB = findViewById(R.id.tab_text_b);
        tabTextA = findViewById(R.id.tab_text_a);
        tabTextC = findViewById(R.id.tab_text_c);
        tabTextD = findViewById(R.id.tab_text_d);
        tabTextE = findViewById(R.id.tab_text_e);
        tabTextF = findViewById(R.id.tab_text_f);

        indicatorB = findViewById(R.id.tab_indicator_b);
        indicatorA = findViewById(R.id.tab_indicator_a);
        indicatorC = findViewById(R.id.tab_indicator_c);
        indicatorD = findViewById(R.id.tab_indicator_d);
        indicatorE = findViewById(R.id.tab_indicator_e);
        indicatorF = findViewById(R.id.tab_indicator_f);

        // Each tab re-selects itself and reloads when tapped, even if it is already the active
        // tab.
        tabLayoutB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabB();
            }
        });

        tabLayoutA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabA();
            }
        });

        tabLayoutC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabC();
            }
        });

        tabLayoutD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabD();
            }
        });

        tabLayoutE.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabE();
            }
        });

        tabLayoutF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabF();
            }
        });

        presenter = new VerifyManagePresenter(this, this);

        refreshLayout = (SmartRefreshLayout)findViewById(R.id.order_refresh_layout);
        // Pull-to-refresh and load-more split on status the same way. Tab A uses the default calls
        // and tab F the report calls. Any other tab uses the filtered calls, which also receive
        // status.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (Arrays.equals(status, VerifyStatus.TAB_A)) {
                    presenter.loadMoreDefault(taskId);
                }
                else if (Arrays.equals(status, VerifyStatus.TAB_F)) {
                    presenter.loadMoreReports(taskId);
                }
                else {
                    presenter.loadMoreFiltered(status, taskId);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                if (Arrays.equals(status, VerifyStatus.TAB_A)) {
                    presenter.reloadDefault(taskId);
                }
                else if (Arrays.equals(status, VerifyStatus.TAB_F)) {
                    presenter.reload(taskId);
                }
                else {
                    presenter.reloadFiltered(status, taskId);
                }
            }
        });

        listView = (ListView) findViewById(R.id.order_list_view);
        // Row taps open something only on tab F. Tab A returns early, and tabs B to E match
        // neither branch and do nothing.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (Arrays.equals(status, VerifyStatus.TAB_A)) {
                    return;
                }
                else if (Arrays.equals(status, VerifyStatus.TAB_F)) {
                    ComplaintInfo.MissionReportItem appeal = (ComplaintInfo.MissionReportItem) reportAdapter.getItem(position);
                    // A complaint with status 3 gets one fixed title and hint. Otherwise the texts
                    // depend on whether the signed-in user from UserPrefs is the one who filed it
                    // (complaintSourceUserId).
                    if (appeal.status == 3) {
                        OrderDetailActivity.start(VerifyManageActivity.this, appeal.id + "", appeal.taskOrderId + "", "互诉中", "目前双方互相投诉，平台将根据双方历史信誉判定，请等待客服处理");
                    }
                    else {
                        int userId = appeal.complaintSourceUserId;

                        if (UserPrefs.getInstance(VerifyManageActivity.this).getUserId() == userId) {
                            OrderDetailActivity.start(VerifyManageActivity.this, appeal.id + "", appeal.taskOrderId + "", "举报中-我发起举报", "对方24小时内未处理将自动败诉");
                        }
                        else {
                            OrderDetailActivity.start(VerifyManageActivity.this, appeal.id + "", appeal.taskOrderId + "", "举报中-用户发起举报", "对方投诉，请您尽快处理，超过24小时不回应将自动败诉");
                        }
                    }
                }
            }
        });

        // The record and appeal adapters are both built with this activity as context, but only
        // the appeal adapter is given the activity as its row-action listener.
        orderAdapter = new VerifyRecordAdapter(this);
        appealAdapter = new VerifyOrderAdapter(this);
        appealAdapter.setActionListener(this);
        // The primary action opens the report screen in "passive" mode for the complaint's order,
        // with request code 12 like onReportClick. The secondary action opens the same detail
        // screen as a tab-F row tap and picks the texts the same way.
        reportAdapter = new ComplaintAdapter(this, new ComplaintAdapter.OnComplaintActionListener() {
            @Override
            public void onPrimaryAction(ComplaintInfo.MissionReportItem appeal) {
                VerifyReportActivity.start(VerifyManageActivity.this, 12, appeal.taskOrderId, appeal.complaintSourceUserId + "", "passive");
            }

            @Override
            public void onSecondaryAction(ComplaintInfo.MissionReportItem appeal) {
                if (appeal.status == 3) {
                    OrderDetailActivity.start(VerifyManageActivity.this, appeal.id + "", appeal.taskOrderId + "", "互诉中", "目前双方互相投诉，平台将根据双方历史信誉判定，请等待客服处理");
                }
                else {
                    int userId = appeal.complaintSourceUserId;

                    if (UserPrefs.getInstance(VerifyManageActivity.this).getUserId() == userId) {
                        OrderDetailActivity.start(VerifyManageActivity.this, appeal.id + "", appeal.taskOrderId + "", "举报中-我发起举报", "对方24小时内未处理将自动败诉");
                    }
                    else {
                        OrderDetailActivity.start(VerifyManageActivity.this, appeal.id + "", appeal.taskOrderId + "", "举报中-用户发起举报", "对方投诉，请您尽快处理，超过24小时不回应将自动败诉");
                    }
                }
            }
        });

        // Opens the tab whose constant equals the launch status; any other array falls through to
        // tab A.
        if (Arrays.equals(status, VerifyStatus.TAB_A)) {
            showTabA();
        }
        else if (Arrays.equals(status, VerifyStatus.TAB_B)) {
            showTabB();
        }
        else if (Arrays.equals(status, VerifyStatus.TAB_C)) {
            showTabC();
        }
        else if (Arrays.equals(status, VerifyStatus.TAB_D)) {
            showTabD();
        }
        else if (Arrays.equals(status, VerifyStatus.TAB_E)) {
            showTabE();
        }
        else if (Arrays.equals(status, VerifyStatus.TAB_F)) {
            showTabF();
        }
        else {
            showTabA();
        }
    }

    /**
     * After an approval succeeds, shows a confirmation message and reloads the active tab with the
     * same three-way split as onRefresh.
     */
    @Override
    public void onVerifyPassed(AuditResponse response) {
        showMessage("通过成功");
        if (Arrays.equals(status, VerifyStatus.TAB_A)) {
            presenter.reloadDefault(taskId);
        }
        else if (Arrays.equals(status, VerifyStatus.TAB_F)) {
            presenter.reload(taskId);
        }
        else {
            presenter.reloadFiltered(status, taskId);
        }
    }
}
