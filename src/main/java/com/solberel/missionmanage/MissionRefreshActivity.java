/*
 * Lets the user buy refreshes for one task, either a single refresh (refreshMode 1) or a batch of
 * count refreshes at a given interval (refreshMode 2). Remaining refresh credits are spent first,
 * and any remainder is charged against the task balance at the member unit price from
 * getTaskDiscount. showBalance and showCount cache account values in UserPrefs, and the mode
 * listeners, the debounced etCount handler and the confirm button all read those cached values to
 * preview credits and cost and to pick the request sent to the presenter. onCreate builds the
 * presenter and calls loadFundAccount; showBalance then calls loadUserInfo, and coming back from
 * the product list (request 11) loads the fund account again.
 */
package com.solberel.missionmanage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.refresh.RefreshProductListActivity;
import com.solberel.util.Logger;

import java.math.BigDecimal;

public class MissionRefreshActivity extends BaseActivity implements MissionTaskView {

    private ImageView ivModeOne = null;
    private ImageView ivModeTwo = null;
    private EditText etInterval = null;
    private EditText etCount = null;
    private TextView tvRemainCount = null;
    private TextView tvDeductCount = null;
    private TextView tvRemainBalance = null;
    private TextView tvCost = null;
    private TextView tvGoProducts = null;
    private TextView tvConfirm = null;
    private RelativeLayout layoutAutoConfig = null;
    /**
     * Created at the end of onCreate, so any listener or callback that uses it must run after
     * onCreate has finished.
     */
    private MissionManagePresenter2 presenter = null;
    /**
     * Replaced in onCreate by the "task_id" extra, which getStringExtra returns as null if the
     * launching intent did not carry it.
     */
    private String taskId = "";
    private TextView tvTip = null;
    private LinearLayout layoutCountTip = null;

    /**
     * Packs the task id under the "task_id" key that onCreate reads, and starts for a result so
     * the caller gets RESULT_OK under its own request code once a refresh succeeds.
     */
    public static void start(Activity activity, int code, String extraTaskId) {
        Intent intent = new Intent(activity, MissionRefreshActivity.class);
        intent.putExtra("task_id", extraTaskId);
        activity.startActivityForResult(intent, code);
        // The first argument of overridePendingTransition is the enter animation, and 0 means no
        // exit animation for the calling activity.
        activity.overridePendingTransition(2130772008, 0);
    }

    /**
     * Both success callbacks do the same thing: show a toast, set RESULT_OK and close the screen
     * through the overridden finish().
     */
    @Override
    public void showTaskResult(SingleRefreshResponse response) {
        showMessage("刷新成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    @Override
    public void showTaskList(ResumeResponse response) {
        showMessage("刷新成功");
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Overridden so that every way of closing the screen, including the success callbacks, plays
     * the same exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition only takes effect when called right after finish(), which is
        // why it follows super.finish().
        overridePendingTransition(0, 2130772009);
    }

    /**
     * Does nothing when the response is null or code is not 0, and leaves the member flag as it
     * was in those cases.
     */
    @Override
    public void showCount(MemberInfo response) {
        // 获取增值服务情况和账户情况
        if (response != null) {
            if (response.code == 0) {
                // Only status 1 stores the charges and discount and sets the member flag to 1; any
                // other status with code 0 sets the flag to 0.
                if (response.status == 1) {
                    UserPrefs.getInstance(this)
                            .setServiceCharge(response.serviceCharge)
                            .setTaskDiscount(response.taskDiscount)
                            .setWithdraw(response.withdraw)
                            .setMember(1);
                    // The unit price shown in the tip is rounded half-up to two places, so a
                    // stored discount of 0.8 appears as "0.80".
                    BigDecimal con = new BigDecimal(UserPrefs.getInstance(this).getTaskDiscount());
                    String contact = con.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    tvTip.setText("若剩余次数充裕，则抵扣1次，否则单次收取1元(您享受会员折扣单价：" + contact + "元/次)");
                } else {
                    UserPrefs.getInstance(this).setMember(0);
                }
            }
        }
    }

    /**
     * Stores the balance, the top and refresh counts in UserPrefs first, then redraws the summary
     * for the current refreshMode from those stored values, then calls presenter.loadUserInfo().
     * The fields are narrowed with casts, the balances to float and the counts to int, before they
     * are saved.
     */
    @Override
    public void showBalance(TaskInfo response) {
        // 保存余额和剩余次数并刷新界面
        UserPrefs.getInstance(this)
                .setTaskBalance((float) response.taskBalance)
                .setUserBalance((float) response.userBalance)
                .setTaskTopNum((int) response.taskTopNum)
                .setRefreshNum((int) response.taskRefreshNum);

        // This text and colour are set again inside the mode branches below, so the branch that
        // runs decides what is finally shown.
        tvRemainCount.setText("（剩余" + response.taskRefreshNum + "次）");
        if (response.taskRefreshNum == 0) {
            tvRemainCount.setTextColor(Color.parseColor("#F44848"));
        } else {
            tvRemainCount.setTextColor(Color.parseColor("#333333"));
        }
        tvRemainBalance.setText("（剩余" + response.taskBalance + "元）");

        // Repeats what the mode-one click listener draws, so a balance that arrives after the user
        // has picked a mode still matches that mode.
        if (refreshMode == 1) {
            ivModeOne.setImageResource(2131165645);
            ivModeTwo.setImageResource(2131165644);
            layoutAutoConfig.setVisibility(View.GONE);
            // With credits left, one refresh costs one credit, so the cost tip is hidden and the
            // deduction reads "-1次".
            if (UserPrefs.getInstance(this).getRefreshNum() > 0) {
                layoutCountTip.setVisibility(View.GONE);
                tvRemainCount.setText("（剩余" + UserPrefs.getInstance(this).getRefreshNum() + "次）");
                tvRemainCount.setTextColor(Color.parseColor("#333333"));
                tvRemainBalance.setText("（剩余" + UserPrefs.getInstance(this).getTaskBalance() + "元）");
                tvDeductCount.setText("-1次");
                tvConfirm.setBackgroundResource(2131165322);
            } else {
                layoutCountTip.setVisibility(View.VISIBLE);
                tvRemainCount.setText("（剩余0次）");
                tvRemainCount.setTextColor(Color.parseColor("#F44848"));
                tvDeductCount.setText("");
                // With no credits, one refresh is charged at the unit price, rounded half-up to
                // two places and compared with the stored task balance; for example, a price of
                // 1.00 against a balance of 0.50 shows "余额不足".
                BigDecimal taskPrice = new BigDecimal(UserPrefs.getInstance(this).getTaskDiscount() * 1d);
                if (taskPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(this).getTaskBalance()) {
                    tvCost.setText("余额不足");
                    tvConfirm.setBackgroundResource(2131165320);
                } else {
                    tvCost.setText("-\u00a5" + taskPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    tvConfirm.setBackgroundResource(2131165322);
                }
            }
        } else if (refreshMode == 2) {
            ivModeOne.setImageResource(2131165644);
            ivModeTwo.setImageResource(2131165645);
            layoutAutoConfig.setVisibility(View.VISIBLE);
            layoutCountTip.setVisibility(View.VISIBLE);
            // An empty field leaves count at 0 without a message, while text that does not parse
            // also leaves count at 0 but shows a message.
            String countStr = etCount.getText().toString();
            int count = 0;
            try {
                count = Integer.parseInt(countStr);
            } catch (Exception e) {
                if (!TextUtils.isEmpty(countStr)) {
                    showMessage("请输入正确的自动刷新次数");
                }
            }
            tvRemainBalance.setText("（剩余" + UserPrefs.getInstance(this).getTaskBalance() + "元）");
            // With stored credits, the preview spends min(credits, count) credits and charges only
            // the shortfall, so 3 credits and a count of 5 show "-3次", and the remaining 2 are
            // priced.
            if (UserPrefs.getInstance(this).getRefreshNum() > 0) {
                if (UserPrefs.getInstance(this).getRefreshNum() >= count) {
                    tvRemainCount.setText("（剩余" + UserPrefs.getInstance(this).getRefreshNum() + "次）");
                    tvRemainCount.setTextColor(Color.parseColor("#333333"));
                    tvDeductCount.setText("-" + count + "次");
                    tvCost.setText("-\u00a50.00");
                } else {
                    tvRemainCount.setText("（剩余" + UserPrefs.getInstance(this).getRefreshNum() + "次）");
                    tvRemainCount.setTextColor(Color.parseColor("#333333"));
                    tvDeductCount.setText("-" + UserPrefs.getInstance(this).getRefreshNum() + "次");
                    // Worked number: count 5 and 3 credits give fetchCount 2, and at a unit price
                    // of 0.8 the cost is 2 × 0.8, rounded to 1.60, which is then compared with the
                    // task balance.
                    int fetchCount = count - UserPrefs.getInstance(this).getRefreshNum();
                    BigDecimal payPrice = new BigDecimal(fetchCount * 1 * UserPrefs.getInstance(this).getTaskDiscount());
                    if (payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(this).getTaskBalance()) {
                        tvCost.setText("余额不足");
                        tvConfirm.setBackgroundResource(2131165320);
                    } else {
                        tvCost.setText("-\u00a5" + payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        tvConfirm.setBackgroundResource(2131165322);
                    }
                }
            } else {
                // With no credits, every refresh in the batch is charged, so the cost is count ×
                // unit price.
                tvRemainCount.setText("（剩余0次）");
                tvRemainCount.setTextColor(Color.parseColor("#F44848"));
                tvDeductCount.setText("");
                BigDecimal payPrice = new BigDecimal(count * 1 * UserPrefs.getInstance(this).getTaskDiscount());
                if (payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(this).getTaskBalance()) {
                    tvCost.setText("余额不足");
                    tvConfirm.setBackgroundResource(2131165320);
                } else {
                    tvCost.setText("-\u00a5" + payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    tvConfirm.setBackgroundResource(2131165322);
                }
            }
        }

        // 获取用户设置
        presenter.loadUserInfo();
    }

    /**
     * Request code 11 matches the one passed to RefreshProductListActivity.start in onCreate, and
     * the fund account is reloaded whatever the result code is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 11) {
            presenter.loadFundAccount();
        }
    }

    /**
     * Shared by the mode icons, showBalance and the confirm button: 1 means a single manual
     * refresh and 2 means a batch of refreshes at an interval. Its default of 1 matches the icon
     * setup at the end of onCreate.
     */
    private int refreshMode = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the decor padding and makes the window match the parent width with wrap-content
        // height, so the layout spans the full screen width and only as much height as its content
        // needs.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(2131427395);
        // Read before any listener is attached, because the confirm button sends this id to the
        // presenter.
        taskId = getIntent().getStringExtra("task_id");

        layoutCountTip = (LinearLayout) this.findViewById(R.id.layout_count_tip);
        tvTip = (TextView) this.findViewById(R.id.tv_change_leftcountTip);
        ivModeOne = (ImageView) this.findViewById(R.id.iv_show_mode_one);
        ivModeTwo = (ImageView) this.findViewById(R.id.iv_show_mode_two);
        layoutAutoConfig = (RelativeLayout) this.findViewById(R.id.layout_auto_config);
        etInterval = (EditText) this.findViewById(R.id.et_auto_interval);
        etCount = (EditText) this.findViewById(R.id.et_auto_count);
        tvRemainCount = (TextView) this.findViewById(R.id.tv_remain_leftcount);
        tvDeductCount = (TextView) this.findViewById(R.id.tv_change_leftcount);
        tvRemainBalance = (TextView) this.findViewById(R.id.tv_balance_remain);
        tvCost = (TextView) this.findViewById(R.id.tv_balance_cost);
        tvGoProducts = (TextView) this.findViewById(R.id.tv_go_product_refresh);
        tvConfirm = (TextView) this.findViewById(R.id.tv_refresh_confirm);

        // The request code 11 used here is the one onActivityResult checks before reloading the
        // balance.
        tvGoProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RefreshProductListActivity.start(MissionRefreshActivity.this, 11);
            }
        });
        // Checks credits and balance again against UserPrefs at the moment of the click rather
        // than trusting the preview, so a "余额不足" result stops the request here with a toast.
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 1 the second argument to refreshTaskOnce is 0 when a credit covers the
                // refresh and 1 when the unit price is charged.
                if (refreshMode == 1) {
                    // 手动刷新
                    if (UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() > 0) {
                        // 直接扣刷新次数
                        presenter.refreshTaskOnce(taskId, 0);
                    } else {
                        // 检查余额是否能扣费
                        BigDecimal payPrice = new BigDecimal(UserPrefs.getInstance(MissionRefreshActivity.this).getTaskDiscount() * 1d);
                        // The price is rounded half-up to two places before being compared with
                        // the float task balance, the same rule the preview uses.
                        if (payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance()) {
                            showMessage("余额不足，请先充值");
                        } else {
                            presenter.refreshTaskOnce(taskId, 1);
                        }
                    }
                } else if (refreshMode == 2) {
                    // 自动刷新
                    // 先检查刷新次数够不够
                    String countStr = etCount.getText().toString();
                    // In mode 2 both fields must parse as int; an empty or non-numeric entry in
                    // either one shows its own toast and sends no request.
                    int count = 0;
                    try {
                        count = Integer.parseInt(countStr);
                    } catch (Exception e) {
                        showMessage("请输入正确的自动刷新次数");
                        return;
                    }
                    String intervalStr = etInterval.getText().toString();
                    int interval = 0;
                    try {
                        interval = Integer.parseInt(intervalStr);
                    } catch (Exception e) {
                        showMessage("请输入正确的自动刷新时间间隔");
                        return;
                    }

                    // The last argument to refreshTask is the number of refreshes to charge: 0
                    // when credits cover count, count − credits when they cover only part, and
                    // count when there are no credits.
                    if (UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() > 0) {
                        // 剩余次数够，并且剩余次数>=count
                        if (UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() >= count) {
                            // 直接扣次数
                            presenter.refreshTask(taskId, interval, count, 0);
                        } else {
                            // 剩余次数不够
                            int fetchCount = count - UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum();
                            // Worked number: 2 credits, a count of 6 and a unit price of 1.5 give
                            // fetchCount 4 and a cost of 6.00, which must not exceed the task
                            // balance for the request to be sent.
                            BigDecimal payPrice = new BigDecimal(fetchCount * 1 * UserPrefs.getInstance(MissionRefreshActivity.this).getTaskDiscount());
                            if (payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance()) {
                                // 余额不足
                                showMessage("余额不足，请先充值");
                            } else {
                                // 余额充足，剩余的扣费
                                presenter.refreshTask(taskId, interval, count, fetchCount);
                            }
                        }
                    } else {
                        // 剩余刷新次数不够，直接检查剩余余额够不够
                        BigDecimal payPrice = new BigDecimal(count * 1 * UserPrefs.getInstance(MissionRefreshActivity.this).getTaskDiscount());
                        // Here the whole batch is charged, so count is passed both as the batch
                        // size and as the charged amount.
                        if (payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance()) {
                            // 余额不足
                            showMessage("余额不足，请先充值");
                        } else {
                            // 余额充足，扣费
                            presenter.refreshTask(taskId, interval, count, count);
                        }
                    }
                }
            }
        });
        // The first mode icon starts with the first image and the second with the other, matching
        // the default refreshMode of 1; each mode click swaps the same two resources.
        ivModeOne.setImageResource(2131165645);
        ivModeTwo.setImageResource(2131165644);

        // Hides the batch settings and redraws the single-refresh summary from the cached credits
        // and balance, the same as the mode-1 branch of showBalance.
        ivModeOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMode = 1;
                // 选中方案1
                ivModeOne.setImageResource(2131165645);
                ivModeTwo.setImageResource(2131165644);
                layoutAutoConfig.setVisibility(View.GONE);
                if (UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() > 0) {
                    layoutCountTip.setVisibility(View.GONE);
                    tvRemainCount.setText("（剩余" + UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() + "次）");
                    tvRemainCount.setTextColor(Color.parseColor("#333333"));
                    tvRemainBalance.setText("（剩余" + UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance() + "元）");
                    tvDeductCount.setText("-1次");
                    tvConfirm.setBackgroundResource(2131165322);
                } else {
                    layoutCountTip.setVisibility(View.VISIBLE);
                    tvRemainCount.setText("（剩余0次）");
                    tvRemainCount.setTextColor(Color.parseColor("#F44848"));
                    tvDeductCount.setText("");
                    BigDecimal taskPrice = new BigDecimal(UserPrefs.getInstance(MissionRefreshActivity.this).getTaskDiscount() * 1d);
                    if (taskPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance()) {
                        tvCost.setText("余额不足");
                        tvConfirm.setBackgroundResource(2131165320);
                    } else {
                        tvCost.setText("-\u00a5" + taskPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        tvConfirm.setBackgroundResource(2131165322);
                    }
                }
            }
        });
        // Switches to batch mode, shows the interval and count inputs, and redraws the summary for
        // an empty count.
        ivModeTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshMode = 2;
                // 选中方案2
                ivModeOne.setImageResource(2131165644);
                ivModeTwo.setImageResource(2131165645);
                layoutAutoConfig.setVisibility(View.VISIBLE);
                // Clearing etCount also fires its TextWatcher, so about 800 ms later the handler's
                // empty-input branch runs as well and resets the deduction and cost text and the
                // confirm background.
                etInterval.setText("");
                etCount.setText("");
                layoutCountTip.setVisibility(View.VISIBLE);
                // The field was just cleared, so parsing always fails on empty text here: count
                // stays 0 and no message appears.
                String countStr = etCount.getText().toString();
                int count = 0;
                try {
                    count = Integer.parseInt(countStr);
                } catch (Exception e) {
                    if (!TextUtils.isEmpty(countStr)) {
                        showMessage("请输入正确的自动刷新次数");
                        return;
                    }
                }
                tvRemainBalance.setText("（剩余" + UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance() + "元）");
                // With count 0, any positive credit total takes the first branch, which shows
                // "-0次" and a cost of 0.00.
                if (UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() > 0) {
                    if (UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() >= count) {
                        tvRemainCount.setText("（剩余" + UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() + "次）");
                        tvRemainCount.setTextColor(Color.parseColor("#333333"));
                        tvDeductCount.setText("-" + count + "次");
                        tvCost.setText("-\u00a50.00");
                    } else {
                        tvRemainCount.setText("（剩余" + UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() + "次）");
                        tvRemainCount.setTextColor(Color.parseColor("#333333"));
                        tvDeductCount.setText("-" + UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() + "次");
                        int fetchCount = count - UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum();
                        BigDecimal payPrice = new BigDecimal(fetchCount * 1 * UserPrefs.getInstance(MissionRefreshActivity.this).getTaskDiscount());
                        if (payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance()) {
                            tvCost.setText("余额不足");
                            tvConfirm.setBackgroundResource(2131165320);
                        } else {
                            tvCost.setText("-\u00a5" + payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            tvConfirm.setBackgroundResource(2131165322);
                        }
                    }
                } else {
                    tvRemainCount.setText("（剩余0次）");
                    tvRemainCount.setTextColor(Color.parseColor("#F44848"));
                    tvDeductCount.setText("");
                    BigDecimal payPrice = new BigDecimal(count * 1 * UserPrefs.getInstance(MissionRefreshActivity.this).getTaskDiscount());
                    if (payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance()) {
                        tvCost.setText("余额不足");
                        tvConfirm.setBackgroundResource(2131165320);
                    } else {
                        tvCost.setText("-\u00a5" + payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                        tvConfirm.setBackgroundResource(2131165322);
                    }
                }
            }
        });

        // Debounces typing: each change cancels the pending runnable and posts it again 800 ms
        // later, so typing "1" and then "2" within that time produces a single preview for 12.
        etCount.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.removeCallbacks(inputDelayRunnable);
                handler.postDelayed(inputDelayRunnable, 800l);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        presenter = new MissionManagePresenter2(this);
        presenter.loadFundAccount();
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity; that lets it update views directly.
     */
    private final Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                // Message 1 is the only one handled; it is sent by inputDelayRunnable once typing
                // has paused for 800 ms.
                case 1:
                    // 输入完成
                    Logger.log("edit input watcher", "handleMessage() returned:" + "输入完成 ");
                    String countStr = etCount.getText().toString();
                    // An empty count clears the deduction, shows a zero cost and sets the confirm
                    // background to the same resource used for the "余额不足" state.
                    if (TextUtils.isEmpty(countStr)) {
                        tvDeductCount.setText("");
                        tvCost.setText("-\u00a50.00");
                        tvConfirm.setBackgroundResource(2131165320);
                    } else {
                        int count = 0;
                        try {
                            // Text that does not fit an int, such as an eleven-digit number, makes
                            // the handler return silently and leaves the previous preview on
                            // screen.
                            count = Integer.parseInt(countStr);
                        } catch (Exception e) {
                            return;
                        }
                        // Same credit-first pricing as the confirm button; only the branch fully
                        // covered by credits also resets the confirm background here.
                        if (UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() > 0) {
                            if (UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() >= count) {
                                tvRemainCount.setText("（剩余" + UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() + "次）");
                                tvRemainCount.setTextColor(Color.parseColor("#333333"));
                                tvDeductCount.setText("-" + count + "次");
                                tvCost.setText("-\u00a50.00");
                                tvConfirm.setBackgroundResource(2131165322);
                            } else {
                                tvRemainCount.setText("（剩余" + UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() + "次）");
                                tvRemainCount.setTextColor(Color.parseColor("#333333"));
                                tvDeductCount.setText("-" + UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum() + "次");
                                int tempCount = count - UserPrefs.getInstance(MissionRefreshActivity.this).getRefreshNum();
                                BigDecimal payPrice = new BigDecimal(tempCount * 1 * UserPrefs.getInstance(MissionRefreshActivity.this).getTaskDiscount());
                                if (payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance()) {
                                    tvCost.setText("余额不足");
                                    tvConfirm.setBackgroundResource(2131165320);
                                } else {
                                    tvCost.setText("-\u00a5" + payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                    tvConfirm.setBackgroundResource(2131165322);
                                }
                            }
                        } else {
                            tvRemainCount.setText("（剩余0次）");
                            tvRemainCount.setTextColor(Color.parseColor("#F44848"));
                            tvDeductCount.setText("");
                            BigDecimal payPrice = new BigDecimal(count * 1 * UserPrefs.getInstance(MissionRefreshActivity.this).getTaskDiscount());
                            if (payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() > UserPrefs.getInstance(MissionRefreshActivity.this).getTaskBalance()) {
                                tvCost.setText("余额不足");
                                tvConfirm.setBackgroundResource(2131165320);
                            } else {
                                tvCost.setText("-\u00a5" + payPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                                tvConfirm.setBackgroundResource(2131165322);
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Only forwards to the handler as message 1, so the removeCallbacks and postDelayed calls in
     * the TextWatcher act on this one instance.
     */
    private Runnable inputDelayRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            // send message
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Calls presenter.unsubscribe() after super.onDestroy(); the presenter was created in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
    }
}
