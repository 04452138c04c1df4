/*
 * Shows a full-width panel where the user enters a number of hours to pin a task. On create, and
 * again on return from the charge screen, it loads the fund account through TopTaskPresenter and
 * caches balance and remaining top hours in UserPrefs. Input is debounced by 800 ms before a
 * preview of hours deducted and cost is shown and the confirm button is recolored. Confirm
 * compares the balance against three times the hours not covered by remaining top hours, then asks
 * the presenter to create the top task. Success sets RESULT_OK and closes.
 */
package com.solberel.missionmanage;

import com.solberel.R;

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

import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.TaskInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.util.Logger;

import java.math.BigDecimal;

public class SetTopActivity extends BaseActivity implements MissionManageView{

    private EditText amountInput = null;
    private TextView remainingHoursText = null;
    private TextView hoursText = null;
    private TextView remainingAmountText = null;
    private TextView costText = null;
    private TextView rechargeButton = null;
    private TextView confirmButton = null;

    private TopTaskPresenter presenter = null;
    private String taskId = "";

    /**
     * Started for a result so the caller learns of success through the RESULT_OK set in
     * showTaskDetail.
     */
    public static void start(Activity context, int requestCode, String taskId){
        Intent intent = new Intent(context, SetTopActivity.class);
        intent.putExtra("task_id",taskId);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code given to ChargeActivity below; the balance is reloaded on return
        // whatever the result code.
        if (requestCode == 11){
            presenter.loadFundAccount();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // Same window sizing as other bottom panels: no decor padding, full width, content height.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        setContentView(R.layout.activity_set_top);
        taskId = getIntent().getStringExtra("task_id");

        amountInput = findViewById(R.id.et_amount);
        remainingHoursText = findViewById(R.id.remaining_top_hours);
        hoursText = findViewById(R.id.hours_text);
        remainingAmountText = findViewById(R.id.remaining_recharge_amount);
        costText = findViewById(R.id.cost_text);
        rechargeButton = findViewById(R.id.btn_solberel_recharge);
        confirmButton = findViewById(R.id.btn_confirm);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke cancels the pending check and reposts it, so the preview runs
                // once typing pauses for 800 ms; typing "12" quickly triggers a single run.
                inputHandler.removeCallbacks(delayedCheck);
                inputHandler.postDelayed(delayedCheck,800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeActivity.startForResult(SetTopActivity.this, 11);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String numberStr = amountInput.getText().toString();
                // Input that is not an integer, including empty text, makes confirm do nothing.
                int num = 0;
                try{
                    num = Integer.parseInt(numberStr);
                }catch(Exception e){
                    return;
                }

                // The three branches pass the requested hours and the hours to be paid for: with
                // negative remaining hours all are paid, e.g. 4 hours needs a balance of at least
                // 12 and sends (4, 4).
                if (UserPrefs.getInstance(SetTopActivity.this).getTaskTopNum() < 0){
                    if (UserPrefs.getInstance(SetTopActivity.this).getTaskBalance() < (3 * num)) {
                        showMessage("余额不足，请先充值");
                    }else{
                        presenter.createTopTask(taskId, num, num);
                    }
                } else if (UserPrefs.getInstance(SetTopActivity.this).getTaskTopNum() < num){
                    // Only hours beyond the remaining top hours are paid, e.g. 5 remaining and 8
                    // requested gives costNum 3, needs a balance of at least 9, and sends (8, 3).
                    int costNum = num - UserPrefs.getInstance(SetTopActivity.this).getTaskTopNum();
                    if (UserPrefs.getInstance(SetTopActivity.this).getTaskBalance() < (3 * costNum)) {
                        showMessage("余额不足，请先充值");
                    }else{
                        presenter.createTopTask(taskId, num, costNum);
                    }
                }else{
                    // Remaining top hours cover the request, so nothing is paid.
                    presenter.createTopTask(taskId, num, 0);
                }
            }
        });

        // Created last; the listeners above only reach it when an event fires.
        presenter = new TopTaskPresenter(this);
        presenter.loadFundAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.unsubscribe();
        // Drops a pending debounce so the check does not run against this activity's views after
        // destruction.
        inputHandler.removeCallbacks(delayedCheck);
    }

    /**
     * Recolors confirm from the cached UserPrefs values: blue when remaining top hours cover the
     * input, otherwise blue only if the balance reaches 3 times the whole input, e.g. 2 remaining
     * hours, 5 requested and a balance of 12 gives 12 < 15 and the other background.
     */
    private void updateConfirmState(){
        String numberStr = amountInput.getText().toString();
        int num = 0;
        try{
            num = Integer.parseInt(numberStr);
        }catch(Exception e){
            return;
        }

        if (TextUtils.isEmpty(numberStr)){

            return;
        }

        int costNum = 3 * num;
        if (UserPrefs.getInstance(SetTopActivity.this).getTaskTopNum() >= num){
            confirmButton.setBackgroundResource(R.drawable.draw_btn_bg_blue);
        }else{
            if (UserPrefs.getInstance(SetTopActivity.this).getTaskBalance() < costNum) {
                confirmButton.setBackgroundResource(R.drawable.draw_btn_bg_big);
            }else{
                confirmButton.setBackgroundResource(R.drawable.draw_btn_bg_blue);
            }
        }
    }

    @Override
    public void showTaskDetail(BatchTaskResponse response) {
        showMessage("置顶成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.slide_out_from_bottom);
    }

    @Override
    public void showFundAccount(TaskInfo taskInfo) {
        // The account is written to UserPrefs first because confirm, the preview and
        // updateConfirmState all read these values from there.
        UserPrefs.getInstance(SetTopActivity.this)
                .setTaskBalance((float)taskInfo.taskBalance)
                .setUserBalance((float)taskInfo.userBalance)
                .setTaskTopNum((int) taskInfo.taskTopNum).setRefreshNum((int)taskInfo.taskRefreshNum);
        remainingHoursText.setText("（剩余" + (int)taskInfo.taskTopNum + "小时）");
        BigDecimal bigDecimal = new BigDecimal("" + taskInfo.taskBalance);
        // The balance goes through its decimal string and is rounded half-up to two places, e.g.
        // 12.345 shows 12.35.
        remainingAmountText.setText("（剩余" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元）");
        updateConfirmState();
    }

    /**
     * Created with no explicit Looper during construction on the main thread, so messages are
     * handled on the main thread where the views can be touched.
     */
    private final Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    Logger.debug("edit input watcher", "handleMessage() returned:输入完成 ");
                    String numberStr = amountInput.getText().toString();
                    int num = 0;
                    if (TextUtils.isEmpty(numberStr)){
                        // Empty input shows zero placeholders; parsing then fails and returns, so
                        // updateConfirmState is not reached.
                        hoursText.setText("-0小时");
                        costText.setText("-¥0");
                        confirmButton.setBackgroundResource(R.drawable.draw_btn_bg_big);
                    }
                    try{
                        num = Integer.parseInt(numberStr);
                    }catch(Exception e){
                        return;
                    }
                    // The preview multiplies cost by this discount; the confirm check above
                    // compares against undiscounted amounts.
                    double taskDiscount =  UserPrefs.getInstance(SetTopActivity.this).getTaskDiscount();
                    if (UserPrefs.getInstance(SetTopActivity.this).getTaskTopNum() < 0){
                        hoursText.setText("");
                        // All hours are paid, e.g. 4 hours at discount 0.8 gives 9.6, shown as
                        // "-¥9.6" because doubleValue drops the trailing zero.
                        BigDecimal bigDecimal = new BigDecimal(3 * num * taskDiscount);
                        costText.setText("-¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    }else if (UserPrefs.getInstance(SetTopActivity.this).getTaskTopNum() < num){
                        // Every remaining hour is used and the rest are paid, e.g. 5 remaining, 8
                        // requested, discount 1 shows "-5" hours and "-¥9.0".
                        hoursText.setText("-" + UserPrefs.getInstance(SetTopActivity.this).getTaskTopNum() + "小时");
                        BigDecimal bigDecimal = new BigDecimal(3 * ( num - UserPrefs.getInstance(SetTopActivity.this).getTaskTopNum())* taskDiscount);
                        costText.setText("-¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
                    }else{
                        // Remaining hours cover the input, so only the hours are deducted and the
                        // cost is zero.
                        hoursText.setText("-" + num + "小时");
                        costText.setText("-¥0.00");
                    }
                    updateConfirmState();
                    break;
                }
            }
        }
    };

    /**
     * Sends message 1 so the debounced work runs inside inputHandler's handleMessage.
     */
    private Runnable delayedCheck = new Runnable() {
        @Override
        public void run() {
            inputHandler.sendEmptyMessage(1);
        }
    };
}
