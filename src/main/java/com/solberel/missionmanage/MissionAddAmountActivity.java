/*
 * Lets the user add more units to an existing task and shows a live cost preview against the
 * cached task balance before submitting. The caller passes the task id and unit price. onCreate
 * asks the presenter for the fund account, and its reply in showBalance caches balances in
 * UserPrefs and draws the first preview. Typing is debounced through refreshTask and the handler,
 * which recompute the preview 800 ms after the last edit. Submit repeats the same cost formula and
 * calls the presenter only when the balance covers it; a successful add arrives in showDetail,
 * which returns RESULT_OK to the caller.
 */
package com.solberel.missionmanage;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import com.solberel.R;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.util.Logger;

import java.math.BigDecimal;

public class MissionAddAmountActivity extends BaseActivity implements MissionDetailView {
    private EditText amountInput = null;
    private TextView totalPriceText = null;
    private TextView balanceText = null;
    private TextView deductionText = null;
    private TextView rechargeButton = null;
    private TextView submitButton = null;
    private TextView unitPriceText = null;

    /**
     * Created at the end of onCreate; its replies come back through the MissionDetailView
     * callbacks showBalance and showDetail.
     */
    private MissionManagePresenter presenter = null;
    private String taskId = "";
    /**
     * Price of one unit, read from the launching intent; it is 0 when the extra is absent, which
     * makes every computed total 0.
     */
    private float perPrice = 0.f;


    /**
     * The request code comes back to the caller's onActivityResult, with RESULT_OK only after
     * showDetail reports a successful add.
     */
    public static void start(Activity activity, int request, String taskId, float perPrice) {
        Intent intent = new Intent(activity, MissionAddAmountActivity.class);
        intent.putExtra("task_id", taskId);
        intent.putExtra("task_per_price", perPrice);
        activity.startActivityForResult(intent, request);
        activity.overridePendingTransition(2130772008, 0);
    }

    @Override
    public void finish() {
        // The exit animation is set after super.finish so it replaces the default close
        // transition, pairing with the entry animation that start applies.
        super.finish();
        overridePendingTransition(0, 2130772009);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removing the decor padding and setting width to MATCH_PARENT with WRAP_CONTENT height
        // lets the window span the screen width while being only as tall as its content.
        Window window = getWindow();
        final View decor = window.getDecorView();
        decor.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(2131427389);
        taskId = getIntent().getStringExtra("task_id");
        perPrice = getIntent().getFloatExtra("task_per_price", 0.f);

        unitPriceText = findViewById(R.id.tv_per_price);
        unitPriceText.setText("x" + perPrice + "元/个");

        amountInput = findViewById(R.id.et_refresh_amount);
        totalPriceText = findViewById(R.id.tv_total_amount);
        balanceText = findViewById(R.id.tv_balance);
        deductionText = findViewById(R.id.tv_deduction);
        rechargeButton = findViewById(R.id.btn_charge);
        submitButton = findViewById(R.id.btn_submit_amount);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending refresh and reposts it, so the preview is
                // recomputed once, 800 ms after typing stops.
                handler.removeCallbacks(refreshTask);
                handler.postDelayed(refreshTask, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.startForResult(MissionAddAmountActivity.this, 11);
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String addAmountString = amountInput.getText().toString();
                int numAmount = 0;
                try {
                    // Empty text and non-numeric text both throw here and end in the toast.
                    numAmount = Integer.parseInt(addAmountString);
                } catch (Exception e) {
                    showToast("请输入正确的追加数量");
                    return;
                }
                // 余额不足
                if (UserPrefs.getInstance(MissionAddAmountActivity.this).getTaskBalance() <= 0) {
                    return;
                }
                // The total is units times unit price, plus the service charge as a fraction of
                // that; for example, price 0.5, 100 units and charge 0.1 give 50 + 5 = 55.
                double totalAmount = perPrice * numAmount;
                totalAmount += (UserPrefs.getInstance(MissionAddAmountActivity.this).getServiceCharge() * totalAmount);
                // When the balance is below the total the tap is ignored; the preview has already
                // marked the shortfall.
                if (UserPrefs.getInstance(MissionAddAmountActivity.this).getTaskBalance() >= totalAmount) {
                    presenter.addTaskNum(taskId, numAmount);
                }
            }
        });
        presenter = new MissionManagePresenter(this);
        presenter.loadFundAccount();
    }

    @Override
    public void showDetail(AddNumResponse detail) {
        showToast("加量成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void showBalance(TaskInfo response) {
        // The cached values are what the submit check and the handler read later, so they are
        // saved before the preview below is computed from them.
        UserPrefs.getInstance(this)
                .setTaskBalance((float) response.taskBalance)
                .setUserBalance((float) response.userBalance)
                .setTaskTopNum((int) response.taskTopNum)
                .setRefreshNum((int) response.taskRefreshNum);

        balanceText.setText("（剩余" + response.taskBalance + "元）");

        String addAmountString = amountInput.getText().toString();
        int numAmount = 0;
        if (TextUtils.isEmpty(addAmountString)) {
            totalPriceText.setText("");
            deductionText.setText("-¥0.00");
            submitButton.setBackgroundResource(2131165320);
        } else {
            try {
                numAmount = Integer.parseInt(addAmountString);
            } catch (Exception e) {
                return;
            }
            double totalAmount = perPrice * numAmount;
            totalAmount += (UserPrefs.getInstance(this).getServiceCharge() * totalAmount);
            // BigDecimal rounds to two places half-up, then floatValue prints without trailing
            // zeros, so a total of 55 shows as ¥55.0.
            totalPriceText.setText("¥" + new BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
            if (UserPrefs.getInstance(this).getTaskBalance() > 0) {   // 余额大于0
                if (UserPrefs.getInstance(this).getTaskBalance() >= totalAmount) {     // 余额足够抵扣
                    deductionText.setText("-¥" +
                            new BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                    submitButton.setBackgroundResource(2131165322);
                } else {
                    // Unlike the handler, this path shows the whole remaining balance as the
                    // deduction when the balance falls short of the total.
                    deductionText.setText("-¥" +
                            new BigDecimal(UserPrefs.getInstance(this).getTaskBalance()).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                    submitButton.setBackgroundResource(2131165320);
                }
            } else {
                deductionText.setText("-¥0.00");
                submitButton.setBackgroundResource(2131165320);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 11 is the charge screen opened by the recharge button; the balance is reloaded
        // whatever the result code.
        if (requestCode == 11) {
            presenter.loadFundAccount();
        }
    }

    /**
     * Created with the no-argument constructor during field initialization, so it runs on the
     * thread that builds the activity; message 1 is the only one acted on.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                Logger.debug("edit input watcher", "handleMessage() returned:输入完成 ");
                String addAmountString = amountInput.getText().toString();
                int numAmount = 0;
                if (TextUtils.isEmpty(addAmountString)) {
                    totalPriceText.setText("");
                    deductionText.setText("-¥0.00");
                    submitButton.setBackgroundResource(2131165320);
                } else {
                    // Text that Integer.parseInt rejects, such as a value beyond int range,
                    // returns here and leaves the previous preview on screen.
                    try {
                        numAmount = Integer.parseInt(addAmountString);
                    } catch (Exception e) {
                        return;
                    }
                    double totalAmount = perPrice * numAmount;
                    totalAmount += (UserPrefs.getInstance(MissionAddAmountActivity.this).getServiceCharge() * totalAmount);
                    totalPriceText.setText("¥" + new BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                    if (UserPrefs.getInstance(MissionAddAmountActivity.this).getTaskBalance() > 0) {   // 余额大于0
                        if (UserPrefs.getInstance(MissionAddAmountActivity.this).getTaskBalance() >= totalAmount) {     // 余额足够抵扣
                            deductionText.setText("-¥" +
                                    new BigDecimal(totalAmount).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                            submitButton.setBackgroundResource(2131165322);
                        } else {
                            // A shortfall or a zero balance shows an insufficiency message here
                            // instead of a partial amount, and the submit button keeps the
                            // background used for the not-covered state.
                            deductionText.setText("余额不足");
                            submitButton.setBackgroundResource(2131165320);
                        }
                    } else {
                        deductionText.setText("余额不足");
                        submitButton.setBackgroundResource(2131165320);
                    }
                }
            }
        }
    };
    /**
     * Posted by the text watcher and turned into message 1, so the recompute always runs through
     * the handler.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };
}
