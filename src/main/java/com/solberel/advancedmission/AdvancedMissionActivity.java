/*
 * Screen that lists advanced missions and lets the user claim their rewards. onCreate binds the
 * views and wires the help and share buttons, then creates a MissionPresenter and asks it to load.
 * The presenter calls back onMissionsLoaded, which rebuilds the rows and the claimed total.
 * Tapping the price on a claimable row sends a claim, and a successful claim in onClaimResult
 * reloads the list. onDestroy cancels any pending requests.
 */
package com.solberel.advancedmission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.TipDialog;
import com.solberel.share.ShareDialogActivity;

import java.util.List;

public class AdvancedMissionActivity extends BaseActivity implements MissionView {
    private TextView totalText = null;
    private TextView claimedText = null;
    private LinearLayout missionContainer = null;
    private TextView shareButton = null;
    private RelativeLayout emptyView = null;
    private MissionPresenter presenter = null;
    private ImageView helpButton = null;

    /**
     * Starts this screen from the given activity with no extras.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, AdvancedMissionActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advanced_mission);
        initTitleBar();

        totalText = (TextView) findViewById(R.id.total);
        claimedText = (TextView) findViewById(R.id.mission_income);
        helpButton = (ImageView) findViewById(R.id.question);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TipDialog tipDialog = new TipDialog(AdvancedMissionActivity.this);
                // The tip says advanced missions are an extra reward reserved for super promoters,
                // and that task progress restarts from zero when the reward opens.
                tipDialog.showWithMessage("提示", "进阶任务为超级推广者后专享的额外奖励，该项奖励开启时，重新累计任务进度");
            }
        });
        emptyView = (RelativeLayout) findViewById(R.id.empty);
        missionContainer = (LinearLayout) findViewById(R.id.container);
        shareButton = (TextView) findViewById(R.id.share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialogActivity.start(AdvancedMissionActivity.this);
            }
        });

        // The presenter is created only after every view is found, because its callbacks write
        // straight into these fields.
        presenter = new MissionPresenter(this);
        presenter.loadMissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels outstanding requests so their callbacks no longer reach this finished activity.
        presenter.unsubscribe();
    }

    @Override
    public void onMissionsLoaded(MissionListResponse response) {
        // Old rows are cleared first, so a reload or a failure never leaves stale missions on
        // screen.
        missionContainer.removeAllViews();
        // A null response means the body was empty or had no data object. A non-zero code shows
        // the server's msg instead. Both cases show the empty view.
        if (response == null) {
            showToast("请求挑战任务失败");
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else if (response.code != 0) {
            showToast(response.msg);
            emptyView.setVisibility(View.VISIBLE);
            return;
        } else {
            // The slave count is shown even when the mission list turns out to be empty.
            totalText.setText("" + response.slaveNum);
            List<MissionListResponse.MissionItem> items = response.items;
            if (items == null || items.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            } else {
                emptyView.setVisibility(View.GONE);
                missionContainer.setVisibility(View.VISIBLE);
            }

            // Running sum of the prices of completed missions. For example, completed rows priced
            // 5 and 10 give 15, and rows in other states add nothing.
            int claimed = 0;
            for (int i = 0; i < items.size(); ++i) {
                final MissionListResponse.MissionItem item = items.get(i);
                if (items == null) {
                    continue;
                }

                // A new row is inflated for every item, with no parent, and is appended to the
                // container below.
                LayoutInflater inflater =  LayoutInflater.from(this);
                View view = inflater.inflate(R.layout.item_advanced_mission_list, null);

                TextView title = view.findViewById(R.id.title);
                TextView price = view.findViewById(R.id.price);

                title.setText(item.headline);

                // The status picks the price background and label. Disabled and claimable rows
                // both show the reward amount but use different backgrounds, and completed rows
                // show a claimed label.
                if (item.status == MissionListResponse.MISSION_STATUS_DISABLE) {
                    // 不可领取状态
                    price.setBackgroundResource(R.drawable.bg_mission_price_disable);
                    price.setText("领" + item.price + "元");
                } else if (item.status == MissionListResponse.MISSION_STATUS_ENABLE) {
                    // 可领取状态
                    price.setBackgroundResource(R.drawable.bg_mission_price);
                    price.setText("领" + item.price + "元");
                } else if (item.status == MissionListResponse.MISSION_STATUS_COMPLETE) {
                    // 生成金额
                    price.setBackgroundResource(R.drawable.bg_mission_price_claimed);
                    price.setText("已领取");

                    claimed += item.price;
                }

                // The total is updated on each pass, so after the last row it shows the full sum.
                // It stays 0 when no row is completed.
                claimedText.setText("" + claimed);

                price.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The status is checked at tap time, so only rows that are claimable send
                        // a claim with their id and price, and taps on other rows do nothing.
                        if (item.status == MissionListResponse.MISSION_STATUS_ENABLE) {
                            // 发起领取
                            presenter.receiveMission(item.missionId + "", item.price);
                        }
                    }
                });
                // Rows are added in the order the server sent them.
                missionContainer.addView(view);
            }
        }
    }

    @Override
    public void onClaimResult(ReceiveResult result) {
        // A null result means the claim body was empty. A non-zero code shows the server's msg.
        // Neither case reloads the list.
        if (result == null) {
            showToast("领取失败，请重试");
            return;
        } else if (result.code != 0) {
            showToast(result.msg);
            return;
        }

        // After a successful claim the list is requested again, so the claimed row returns with
        // its new status and the claimed total is recomputed.
        showToast("领取成功");

        // 重新加载任务列表
        presenter.loadMissions();
    }
}
