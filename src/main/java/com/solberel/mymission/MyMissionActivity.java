/*
 * Shows the user's task orders under six tabs in a single ListView, swapping between a task-order
 * adapter and a complaint report adapter. currentStatus holds the selected tab's int array and is
 * compared by content with Arrays.equals. The show*Tab methods restyle the tab strip, set the
 * notice bar and ask MissionPresenter for the first page, while pull-to-refresh, load-more and row
 * clicks branch on the same field. Results come back through the MyMissionView callbacks, which
 * replace, append or clear the list, and TaskOrderAdapter row buttons arrive through
 * OnTaskActionListener, where most methods call the presenter or open another activity. onResume
 * reselects the current tab, so the list reloads from its first page whenever the screen returns
 * to the foreground.
 */
package com.solberel.mymission;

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
import com.solberel.common.ConfirmDialog;
import com.solberel.common.member.UserPrefs;
import com.solberel.detail.MissionDetailActivity;
import com.solberel.domission.DoMissionActivity;
import com.solberel.domission.DoMissionResponse;
import com.solberel.mymission.plea.PleaActivity;
import com.solberel.mymission.report.ComplaintInfo;
import com.solberel.mymission.report.ReportAdapter;
import com.solberel.mymission.report.UserReportActivity;
import com.solberel.order.detail.OrderDetailActivity;
import com.solberel.recheck.RecheckFillInActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.util.Arrays;
import java.util.LinkedList;

public class MyMissionActivity extends BaseActivity implements MyMissionView, TaskOrderAdapter.OnTaskActionListener {
    private SmartRefreshLayout refreshLayout = null;
    private MissionPresenter presenter = null;
    private ListView listView = null;
    private TaskOrderAdapter missionAdapter = null;
    private ReportAdapter reportAdapter = null;

    private LinearLayout tabOngoing = null;
    private LinearLayout tabUnclaimed = null;
    private LinearLayout tabSubmitted = null;
    private LinearLayout tabRejected = null;
    private LinearLayout tabRecheck = null;
    private LinearLayout tabDispute = null;

    private TextView ongoingText = null;
    private TextView unclaimedText = null;
    private TextView submittedText = null;
    private TextView rejectedText = null;
    private TextView recheckText = null;
    private TextView disputeText = null;

    private View ongoingIndicator = null;
    private View unclaimedIndicator = null;
    private View submittedIndicator = null;
    private View rejectedIndicator = null;
    private View recheckIndicator = null;
    private View disputeIndicator = null;

    private LinearLayout noticeBar = null;
    private ImageView noticeClose = null;
    private TextView noticeText = null;

    /**
     * Replaced in onCreate by the launch extra. If the intent has no extra this becomes null, and
     * then no tab method in onResume or onNewIntent matches, so no tab is highlighted and no list
     * is requested.
     */
    private int[] currentStatus = MyMissionTab.UNCLAIMED;
    private RelativeLayout bottomBar = null;

    /**
     * Puts the tab's status array under "extra_key_status", the key that onCreate and onNewIntent
     * read. Because tabs are matched with Arrays.equals, any array equal in content to a
     * MyMissionTab constant selects that tab, not only the constant itself.
     */
    public static void launch(Activity activity, int[] status) {
        Intent intent = new Intent(activity, MyMissionActivity.class);
        intent.putExtra("extra_key_status", status);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_mission);
        initTitleBar();
        currentStatus = getIntent().getIntArrayExtra("extra_key_status");

        tabOngoing = findViewById(R.id.tab_ongoing);
        tabUnclaimed = findViewById(R.id.tab_unclaimed);
        tabSubmitted = findViewById(R.id.tab_submitted);
        tabRejected = findViewById(R.id.tab_rejected);
        tabRecheck = findViewById(R.id.tab_recheck);
        tabDispute = findViewById(R.id.tab_dispute);
        bottomBar = findViewById(R.id.bottom_bar);
        noticeBar = findViewById(R.id.tip_bar);
        noticeText = findViewById(R.id.tip_text);
        noticeClose = findViewById(R.id.tip_close);
        // Closing only hides the bar. Every tab method sets the bar's visibility again, so the
        // rejected and recheck tabs show it anew and the others keep it hidden.
        noticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noticeBar.setVisibility(View.GONE);
            }
        });

        ongoingText = findViewById(R.id.tab_title_ongoing);
        unclaimedText = findViewById(R.id.tab_title_unclaimed);
        submittedText = findViewById(R.id.tab_title_submitted);
        rejectedText = findViewById(R.id.tab_title_rejected);
        recheckText = findViewById(R.id.tab_title_recheck);
        disputeText = findViewById(R.id.tab_title_dispute);

        ongoingIndicator = findViewById(R.id.tab_ongoing_indicator);
        unclaimedIndicator = findViewById(R.id.tab_unclaimed_indicator);
        submittedIndicator = findViewById(R.id.tab_submission_indicator);
        rejectedIndicator = findViewById(R.id.tab_rejected_indicator);
        recheckIndicator = findViewById(R.id.tab_recheck_indicator);
        disputeIndicator = findViewById(R.id.tab_dispute_indicator);

        //进行中
        tabOngoing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOngoingTab();
            }
        });

        //未接
        tabUnclaimed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnclaimedTab();
            }
        });

        //已提交
        tabSubmitted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSubmittedTab();
            }
        });

        //已驳回
        tabRejected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRejectedTab();
            }
        });

        //复审
        tabRecheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRecheckTab();
            }
        });

        //举报与申诉
        tabDispute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDisputeTab();
            }
        });

        // The presenter is created before the refresh and item listeners that call it; onCreate
        // itself requests no data, and the first load comes from onResume.
        presenter = new MissionPresenter(this, this);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more on the dispute tab pages through reports; every other tab pages
                // through task orders filtered by currentStatus.
                if (Arrays.equals(currentStatus, MyMissionTab.DISPUTE)) {
                    presenter.loadMoreReports();
                } else {
                    presenter.loadMoreTasks(currentStatus);
                }
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the first page, with the same split between reports and
                // task orders.
                if (Arrays.equals(currentStatus, MyMissionTab.DISPUTE)) {
                    presenter.refreshReports();
                } else {
                    presenter.refreshTasks(currentStatus);
                }
            }
        });

        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows are read from the adapter that matches currentStatus. missionAdapter serves
                // every tab except dispute, which is why the unclaimed and fallback branches cast
                // to TaskOrderItem.
                if (Arrays.equals(currentStatus, MyMissionTab.UNCLAIMED)) {
                    TaskOrderListResponse.TaskOrderItem item = (TaskOrderListResponse.TaskOrderItem) missionAdapter.getItem(position);
                    // On the unclaimed tab, status 6 opens the detail screen with the false
                    // option, while any other status opens DoMissionActivity directly.
                    if (item.status == 6) {
                        MissionDetailActivity.startWithOptions(MyMissionActivity.this, item.taskId, item.taskOrderId,
                                item.verifyTime, false);
                    } else {
                        //去做任务
                        DoMissionActivity.start(MyMissionActivity.this, item.taskId, item.taskOrderId);
                    }
                } else if (Arrays.equals(currentStatus, MyMissionTab.DISPUTE)) {
                    // Dispute rows pick the detail headline in a fixed order: status 3 comes
                    // first, then whether the logged-in user's id equals complaintSourceUserId.
                    // onStartRebuttal repeats exactly this choice.
                    ComplaintInfo.MissionReportItem item = (ComplaintInfo.MissionReportItem) reportAdapter.getItem(position);
                    // 互诉中
                    if (item.status == 3) {
                        OrderDetailActivity.start(MyMissionActivity.this, item.taskId, item.taskOrderId + "", "互诉中",
                                "目前双方互相投诉，平台将根据双方历史信誉判定，请等待客服处理");

                    } else if (UserPrefs.getInstance(MyMissionActivity.this).getUserId() == item.complaintSourceUserId) {
                        //我是举报人
                        OrderDetailActivity.start(MyMissionActivity.this, item.taskId, item.taskOrderId + "", "举报中-我发起举报",
                                "对方24小时内未处理将自动败诉");

                    } else {
                        //我是被举报
                        OrderDetailActivity.start(MyMissionActivity.this, item.taskId, item.taskOrderId + "", "举报中-商家发起举报",
                                "对方投诉，请您尽快处理，超过24小时不回应将自动败诉");
                    }
                } else {
                    // Rows on the ongoing, submitted, rejected and recheck tabs, and rows shown
                    // while currentStatus matches no tab, open the detail screen with the false
                    // option.
                    TaskOrderListResponse.TaskOrderItem item = (TaskOrderListResponse.TaskOrderItem) missionAdapter.getItem(position);
                    MissionDetailActivity.startWithOptions(MyMissionActivity.this, item.taskId, item.taskOrderId,
                            item.verifyTime,  false);
                }
            }
        });

        //任务列表
        missionAdapter = new TaskOrderAdapter(this);

        //举报列表
        reportAdapter = new ReportAdapter(this, new ReportAdapter.ItemListener() {
            @Override
            public void onViewDetail(ComplaintInfo.MissionReportItem item) {
                // Request code 14 and "passive" open the report screen from the reported side.
                // onViewComplaint uses 11 and "positive".
                UserReportActivity.start(MyMissionActivity.this, 14, item.taskOrderId, item.complaintSourceUserId + "", "passive");
            }

            // The same three-way headline choice as the dispute row click, started here from the
            // row's rebuttal action.
            @Override
            public void onStartRebuttal(ComplaintInfo.MissionReportItem item) {
                // 互诉中
                if (item.status == 3) {
                    OrderDetailActivity.start(MyMissionActivity.this, item.taskId, item.taskOrderId + "", "互诉中",
                            "目前双方互相投诉，平台将根据双方历史信誉判定，请等待客服处理");

                } else if (UserPrefs.getInstance(MyMissionActivity.this).getUserId() == item.complaintSourceUserId) {
                    //我是举报人
                    OrderDetailActivity.start(MyMissionActivity.this, item.taskId, item.taskOrderId + "", "举报中-我发起举报",
                            "对方24小时内未处理将自动败诉");

                } else {
                    //我是被举报
                    OrderDetailActivity.start(MyMissionActivity.this, item.taskId, item.taskOrderId + "", "举报中-商家发起举报",
                            "对方投诉，请您尽快处理，超过24小时不回应将自动败诉");
                }
            }
        });

        //默认显示任务列表
        listView.setAdapter(missionAdapter);
        // The list starts empty with missionAdapter attached; the report adapter is swapped in
        // only when the dispute tab is shown or cleared.
        missionAdapter.setListener(this);
    }

    /**
     * Every show*Tab method follows one order. It sets currentStatus first, because clearList, the
     * list listeners and the presenter request depend on it. It then greys all other titles with
     * #999999 and hides their indicators, highlights this tab with #F44848 and shows its
     * indicator, sets the notice bar, and finally requests the first page.
     */
    private void showSubmittedTab() {
        currentStatus = MyMissionTab.SUBMITTED;
        ongoingText.setTextColor(Color.parseColor("#999999"));
        ongoingIndicator.setVisibility(View.GONE);

        unclaimedText.setTextColor(Color.parseColor("#999999"));
        unclaimedIndicator.setVisibility(View.GONE);

        submittedText.setTextColor(Color.parseColor("#F44848"));
        submittedIndicator.setVisibility(View.VISIBLE);

        rejectedText.setTextColor(Color.parseColor("#999999"));
        rejectedIndicator.setVisibility(View.GONE);

        recheckText.setTextColor(Color.parseColor("#999999"));
        recheckIndicator.setVisibility(View.GONE);

        disputeText.setTextColor(Color.parseColor("#999999"));
        disputeIndicator.setVisibility(View.GONE);

        // The submitted tab has no notice, so the bar is hidden; this also removes a notice left
        // over from the rejected or recheck tab.
        noticeBar.setVisibility(View.GONE);

        presenter.refreshTasks(currentStatus);
    }

    private void showRecheckTab() {
        currentStatus = MyMissionTab.RECHECK;
        ongoingText.setTextColor(Color.parseColor("#999999"));
        ongoingIndicator.setVisibility(View.GONE);

        unclaimedText.setTextColor(Color.parseColor("#999999"));
        unclaimedIndicator.setVisibility(View.GONE);

        submittedText.setTextColor(Color.parseColor("#999999"));
        submittedIndicator.setVisibility(View.GONE);

        rejectedText.setTextColor(Color.parseColor("#999999"));
        rejectedIndicator.setVisibility(View.GONE);

        disputeText.setTextColor(Color.parseColor("#999999"));
        disputeIndicator.setVisibility(View.GONE);

        recheckText.setTextColor(Color.parseColor("#F44848"));
        recheckIndicator.setVisibility(View.VISIBLE);

        // The recheck tab shows its notice on every selection, even if the user closed the bar
        // before.
        noticeBar.setVisibility(View.VISIBLE);
        noticeText.setText("请在规定时间内处理复审结果，如超时未处理，任务将关闭。");

        presenter.refreshTasks(currentStatus);
    }

    private void showRejectedTab() {
        currentStatus = MyMissionTab.REJECTED;
        ongoingText.setTextColor(Color.parseColor("#999999"));
        ongoingIndicator.setVisibility(View.GONE);

        unclaimedText.setTextColor(Color.parseColor("#999999"));
        unclaimedIndicator.setVisibility(View.GONE);

        submittedText.setTextColor(Color.parseColor("#999999"));
        submittedIndicator.setVisibility(View.GONE);

        rejectedText.setTextColor(Color.parseColor("#F44848"));
        rejectedIndicator.setVisibility(View.VISIBLE);

        recheckText.setTextColor(Color.parseColor("#999999"));
        recheckIndicator.setVisibility(View.GONE);

        disputeText.setTextColor(Color.parseColor("#999999"));
        disputeIndicator.setVisibility(View.GONE);

        noticeBar.setVisibility(View.VISIBLE);
        // The notice text is set again each time, replacing the recheck text if that tab was shown
        // last.
        noticeText.setText("任务未通过请在规定时间内申请复审或举报，如超时未处理，任务将关闭。");

        presenter.refreshTasks(currentStatus);
    }

    /**
     * Unlike the other tabs, this one requests reports through refreshReports, which takes no
     * status. currentStatus is still set to DISPUTE so that clearList, load-more, refresh and row
     * clicks all switch to reports.
     */
    private void showDisputeTab() {
        currentStatus = MyMissionTab.DISPUTE;
        ongoingText.setTextColor(Color.parseColor("#999999"));
        ongoingIndicator.setVisibility(View.GONE);

        unclaimedText.setTextColor(Color.parseColor("#999999"));
        unclaimedIndicator.setVisibility(View.GONE);

        submittedText.setTextColor(Color.parseColor("#999999"));
        submittedIndicator.setVisibility(View.GONE);

        rejectedText.setTextColor(Color.parseColor("#999999"));
        rejectedIndicator.setVisibility(View.GONE);

        disputeText.setTextColor(Color.parseColor("#F44848"));
        disputeIndicator.setVisibility(View.VISIBLE);

        recheckText.setTextColor(Color.parseColor("#999999"));
        recheckIndicator.setVisibility(View.GONE);

        noticeBar.setVisibility(View.GONE);

        presenter.refreshReports();
    }

    private void showOngoingTab() {
        currentStatus = MyMissionTab.ONGOING;
        ongoingText.setTextColor(Color.parseColor("#F44848"));
        ongoingIndicator.setVisibility(View.VISIBLE);

        unclaimedText.setTextColor(Color.parseColor("#999999"));
        unclaimedIndicator.setVisibility(View.GONE);

        submittedText.setTextColor(Color.parseColor("#999999"));
        submittedIndicator.setVisibility(View.GONE);

        rejectedText.setTextColor(Color.parseColor("#999999"));
        rejectedIndicator.setVisibility(View.GONE);

        recheckText.setTextColor(Color.parseColor("#999999"));
        recheckIndicator.setVisibility(View.GONE);

        disputeText.setTextColor(Color.parseColor("#999999"));
        disputeIndicator.setVisibility(View.GONE);

        noticeBar.setVisibility(View.GONE);

        presenter.refreshTasks(currentStatus);
    }

    private void showUnclaimedTab() {
        currentStatus = MyMissionTab.UNCLAIMED;
        ongoingText.setTextColor(Color.parseColor("#999999"));
        ongoingIndicator.setVisibility(View.GONE);

        unclaimedText.setTextColor(Color.parseColor("#F44848"));
        unclaimedIndicator.setVisibility(View.VISIBLE);

        submittedText.setTextColor(Color.parseColor("#999999"));
        submittedIndicator.setVisibility(View.GONE);

        rejectedText.setTextColor(Color.parseColor("#999999"));
        rejectedIndicator.setVisibility(View.GONE);

        recheckText.setTextColor(Color.parseColor("#999999"));
        recheckIndicator.setVisibility(View.GONE);

        disputeText.setTextColor(Color.parseColor("#999999"));
        disputeIndicator.setVisibility(View.GONE);

        noticeBar.setVisibility(View.GONE);

        presenter.refreshTasks(currentStatus);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Handles a launch intent that reaches an already running instance. The new intent is not
        // passed to setIntent, so getIntent keeps the first one. A missing extra makes
        // currentStatus null and leaves the tab strip as it was. Android calls onResume after
        // this, so the same tab is requested a second time there.
        currentStatus = intent.getIntArrayExtra("extra_key_status");
        if (Arrays.equals(currentStatus, MyMissionTab.UNCLAIMED)) {
            showUnclaimedTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.ONGOING)) {
            showOngoingTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.SUBMITTED)) {
            showSubmittedTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.REJECTED)) {
            showRejectedTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.RECHECK)) {
            showRecheckTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.DISPUTE)) {
            showDisputeTab();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reselects the tab matching currentStatus, so coming back from DoMissionActivity, a
        // detail screen or a report screen reloads the current tab from its first page.
        if (Arrays.equals(currentStatus, MyMissionTab.UNCLAIMED)) {
            showUnclaimedTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.ONGOING)) {
            showOngoingTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.SUBMITTED)) {
            showSubmittedTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.REJECTED)) {
            showRejectedTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.RECHECK)) {
            showRecheckTab();
        } else if (Arrays.equals(currentStatus, MyMissionTab.DISPUTE)) {
            showDisputeTab();
        }
    }

    @Override
    public void onCancelled(DoMissionResponse response) {
        // A successful cancel, claim or delete reloads the current tab from the first page instead
        // of changing the row in place.
        showMessage("取消成功");
        presenter.refreshTasks(currentStatus);
    }

    @Override
    public void appendReports(ComplaintInfo response) {
        // Always passes false, so the load-more state is ended with finishLoadMore() whatever the
        // page size.
        finishRefresh(false);
        reportAdapter.appendItems(response.items);
        reportAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClaimed(MissionResponse response) {
        showMessage("领取成功!");
        presenter.refreshTasks(currentStatus);
    }

    @Override
    public void hideBottomBar() {
        // Only called through MyMissionView; the activity itself never toggles the bottom bar.
        bottomBar.setVisibility(View.GONE);
    }

    @Override
    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces all rows with a first page. startRefresh ends the pull-to-refresh animation, the
     * adapter is reattached in case the report adapter was showing, and the list scrolls back to
     * the top.
     */
    @Override
    public void showMissions(TaskOrderListResponse response) {
        startRefresh();
        listView.setAdapter(missionAdapter);
        missionAdapter.setItems(response.items);
        missionAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void clearList() {
        // Empties the list and attaches the adapter that fits currentStatus, so after a tab switch
        // the previous tab's rows are no longer shown.
        if (Arrays.equals(currentStatus, MyMissionTab.DISPUTE)) {
            listView.setAdapter(reportAdapter);
            reportAdapter.setItems(new LinkedList<ComplaintInfo.MissionReportItem>());
            reportAdapter.notifyDataSetChanged();

        } else {
            listView.setAdapter(missionAdapter);
            missionAdapter.setItems(new LinkedList<TaskOrderListResponse.TaskOrderItem>());
            missionAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void appendMissions(TaskOrderListResponse response) {
        // Ends load-more the same way as appendReports, then adds the page after the existing rows
        // instead of replacing them.
        finishRefresh(false);
        missionAdapter.addItems(response.items);
        missionAdapter.notifyDataSetChanged();
    }

    @Override
    public void startRefresh() {
        // Ends SmartRefreshLayout's pull-to-refresh state; showMissions and showReports call it
        // when a first page arrives.
        refreshLayout.finishRefresh();
    }

    @Override
    public void finishRefresh(boolean hasMore) {
        // A true argument calls finishLoadMoreWithNoMoreData, which marks the footer as having no
        // more data. A false argument ends only the current load-more.
        if (hasMore) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showReports(ComplaintInfo response) {
        // Dispute counterpart of showMissions: it switches the list to reportAdapter and replaces
        // its rows.
        startRefresh();
        listView.setAdapter(reportAdapter);
        reportAdapter.setItems(response.items);
        reportAdapter.notifyDataSetChanged();
        listView.smoothScrollToPosition(0);
    }

    @Override
    public void onMissionDeleted(DoMissionResponse response) {
        showMessage("任务删除成功");
        presenter.refreshTasks(currentStatus);
    }

    @Override
    public void onRefreshTask(TaskOrderListResponse.TaskOrderItem item) {
        // Claims the row's task again through the presenter, keyed by taskId rather than
        // taskOrderId.
        presenter.claimTask(item.taskId);
    }

    @Override
    public void onViewReason(TaskOrderListResponse.TaskOrderItem item) {
    }

    @Override
    public void onSubmitProof(TaskOrderListResponse.TaskOrderItem item) {
        // Opens the proof screen for a result with request code 13. This class adds no handling of
        // that result, and the list reloads through onResume on return.
        DoMissionActivity.startForResult(this, item.taskId, item.taskOrderId, 13);
    }

    @Override
    public void onDeleteTask(TaskOrderListResponse.TaskOrderItem item) {
        // Deletes at once by taskOrderId, with no confirmation dialog, unlike onCancelTask.
        presenter.deleteTask(item.taskOrderId);
    }

    @Override
    public void onCancelTask(final TaskOrderListResponse.TaskOrderItem item) {
        // Only the dialog's confirm button cancels the order; choosing cancel does nothing.
        new ConfirmDialog(this).showWithCallback("取消任务将无法获得佣金，确认取消？", new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                presenter.cancelTask(item.taskOrderId);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void onViewDetail(TaskOrderListResponse.TaskOrderItem item) {
        // Opens the same screen as a row click outside the unclaimed and dispute tabs.
        MissionDetailActivity.startWithOptions(this, item.taskId, item.taskOrderId, item.verifyTime, false);
    }

    public void onCancel(TaskOrderListResponse.TaskOrderItem item) {
        // Cancels at once, without the dialog used by onCancelTask.
        presenter.cancelTask(item.taskOrderId);
    }

    @Override
    public void onEditTask(TaskOrderListResponse.TaskOrderItem item) {
        RecheckFillInActivity.start(this, item.taskId, item.taskOrderId);
    }

    @Override
    public void onViewComplaint(TaskOrderListResponse.TaskOrderItem item) {
        UserReportActivity.start(this, 11, item.taskOrderId, item.taskUserId + "", "positive");
    }

    @Override
    public void onAppeal(TaskOrderListResponse.TaskOrderItem item) {
        // Request code 12 sends the task's taskUserId as a string, like onViewComplaint.
        PleaActivity.start(this, 12, item.taskOrderId, item.taskUserId + "");
    }

    @Override
    public void onContactMerchant(TaskOrderListResponse.TaskOrderItem item) {
    }
}
