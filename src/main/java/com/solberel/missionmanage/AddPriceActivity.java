/*
 * Runs a full-width dialog-style screen for raising the per-order price of a task. The task id and
 * old price come in as intent extras. The presenter supplies the in-progress and remaining order
 * counts plus the balance. The price field is filtered to digits with at most two decimals and at
 * most 1000. Typing is debounced by 800 ms through the handler, which recomputes the cost. The
 * cost is the price increase times all orders plus the fee-rate share, compared against the
 * balance in UserManager. Confirm validates again and calls presenter.addPrice. On success the new
 * price goes back to the caller under ADD_PRICE_KEY.
 */
package com.solberel.missionmanage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.charge.ChargeActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.BaseBean;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserManager;
import com.solberel.util.Logger;

import java.math.BigDecimal;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddPriceActivity extends BaseActivity implements AddPriceView {
    /**
     * onActivityResult reloads the balance whenever a result comes back with this code, whatever
     * the result code is.
     */
    private static final int REQUEST_CODE = 11;
    /**
     * The result extra carries the accepted price as a float, rounded to two places.
     */
    public static final String ADD_PRICE_KEY = "add_price";
    public static final String TASK_ID_KEY = "task_id";
    /**
     * The old price travels as a string and is parsed each time a cost is computed or confirm is
     * checked.
     */
    public static final String TASK_PER_PRICE_KEY = "task_per_price";
    private static final int MSG_INPUT_DONE = 1;       // 输入框输入完成

    private TextView balanceRemain = null;
    private TextView prePayTotal = null;
    private TextView balanceDeduct = null;
    private TextView chargeBtn = null;
    private TextView orderCount = null;
    private EditText priceInput = null;
    private TextView confirmBtn = null;
    private ImageView closeBtn = null;
    /**
     * Both counts stay 0 until onRemainLoaded, so any cost computed before that is zero.
     * remainLoaded keeps confirm from submitting until the counts arrive.
     */
    private int inProgressCount = 0;
    private int remainCount = 0;
    private boolean remainLoaded = false;
    private AddPricePresenter presenter = null;
    private String taskId = "";
    private String taskPerPrice = "";
    /**
     * Holds the price last sent to addPrice so onAddPriceSuccess can return it.
     */
    private float newPrice = 0;

    /**
     * 处理输入框输入的延迟
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The handler is created on the activity's thread. This runs 800 ms after the last
            // keystroke, or at once after the counts load, and recomputes the cost from whatever
            // the field holds.
            if (MSG_INPUT_DONE == msg.what) {
                Logger.log("edit input watcher", "handleMessage() returned:输入完成 ");
                String inputStr = priceInput.getText().toString();

                // Empty input grays confirm. Parsing the empty string then throws, so the method
                // returns without changing the total.
                if (TextUtils.isEmpty(inputStr)) {
                    balanceDeduct.setText("-¥0");
                    confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
                }

                float price;

                try {
                    price = Float.parseFloat(inputStr);
                } catch (Exception e) {
                    return;
                }

                // For example, old price 1.00 and new 1.50 with 3 in progress and 7 remaining give
                // 0.5 × 10 = 5.0. A fee rate of 0.1 then adds 0.5, for a total of 5.5.
                double total = (price - Float.parseFloat(taskPerPrice)) * (inProgressCount + remainCount);
                total = total + total * UserManager.getInstance(AddPriceActivity.this).getFeeRate();
                prePayTotal.setText("¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

                // Red confirm needs a positive balance that covers the total; every other case
                // shows insufficient balance.
                if (UserManager.getInstance(AddPriceActivity.this).getBalance() > 0) {
                    if (UserManager.getInstance(AddPriceActivity.this).getBalance() >= total) {
                        balanceDeduct.setText("-¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                        confirmBtn.setBackgroundResource(R.drawable.common_red_btn);
                    } else {
                        balanceDeduct.setText("余额不足");
                        confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
                    }
                } else {
                    balanceDeduct.setText("余额不足");
                    confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
                }
            }
        }
    };

    private Runnable inputDoneRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable only posts a message, so every recalculation goes through
            // handleMessage.
            handler.sendEmptyMessage(MSG_INPUT_DONE);
        }
    };

    /**
     * The caller gets the new price under ADD_PRICE_KEY with RESULT_OK.
     */
    public static void start(Activity activity, int requestCode, String taskId, String perPrice) {
        Intent intent = new Intent(activity, AddPriceActivity.class);
        intent.putExtra(AddPriceActivity.TASK_ID_KEY, taskId);
        intent.putExtra(AddPriceActivity.TASK_PER_PRICE_KEY, perPrice);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.fade_in_150, 0);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.fade_out_150);
    }

    @Override
    public void onBalanceLoaded(UserFundInfo fundInfoRep) {
        // Stored first because the handler and confirm read the balance from UserManager.
        UserManager.getInstance(this).setBalance((float)fundInfoRep.taskBalance);
        balanceRemain.setText("（剩余" + fundInfoRep.taskBalance + "元）");
        String inputStr = priceInput.getText().toString();

        // Unlike the handler, empty input here also clears the total.
        if (TextUtils.isEmpty(inputStr)) {
            prePayTotal.setText("");
            balanceDeduct.setText("-¥0.00");
            confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
            return;
        }

        float price;

        try {
            price = Float.parseFloat(inputStr);
        } catch (Exception e) {
            return;
        }

        double total = ((double) price - Float.parseFloat(taskPerPrice)) * (inProgressCount + remainCount);
        total = total + total * UserManager.getInstance(this).getFeeRate();
        prePayTotal.setText("¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());

        if (UserManager.getInstance(this).getBalance() > 0) {
            if (UserManager.getInstance(this).getBalance() >= total) {
                balanceDeduct.setText("-¥" + (new BigDecimal(total)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                confirmBtn.setBackgroundResource(R.drawable.common_red_btn);
            } else {
                // A short balance shows the balance itself as the deduction. For example, a
                // balance of 3.2 against a total of 5.5 shows -¥3.2, with a gray button.
                balanceDeduct.setText("-¥" + (new BigDecimal(UserManager.getInstance(this).getBalance())).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
                confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
            }
        } else {
            balanceDeduct.setText("-¥0.00");
            confirmBtn.setBackgroundResource(R.drawable.common_gray_btn);
        }
    }

    @Override
    public void onRemainLoaded(AddPriceRemainBean infoRep) {
        // Counts are replaced here, and totals are recomputed through the handler.
        inProgressCount = infoRep.inProgressCount;
        remainCount = infoRep.remainCount;
        // Unlocks the submit path in the confirm handler.
        remainLoaded = true;
        orderCount.setText("进行中" + inProgressCount + " + 剩余" + remainCount);
        handler.sendEmptyMessage(MSG_INPUT_DONE);
    }

    @Override
    public void onAddPriceSuccess(BaseBean baseBean) {
        showToast("加价成功");
        Intent intent = new Intent();
        // This is the rounded field value stored just before addPrice was called, not the raw
        // input.
        intent.putExtra(ADD_PRICE_KEY, newPrice);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE) {
            presenter.loadBalance();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 去掉窗口内边距，宽度铺满屏幕，高度自适应
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(R.layout.activity_add_price);

        // Both extras come from start(). taskPerPrice must parse as a number, because the cost
        // code and the confirm check parse it without a guard.
        taskId = getIntent().getStringExtra(TASK_ID_KEY);
        taskPerPrice = getIntent().getStringExtra(TASK_PER_PRICE_KEY);

        priceInput = findViewById(R.id.price_input);
        balanceRemain = findViewById(R.id.balance_remain);
        prePayTotal = findViewById(R.id.pre_pay_total);
        balanceDeduct = findViewById(R.id.balance_deduct);
        orderCount = findViewById(R.id.order_count);
        chargeBtn = findViewById(R.id.charge_btn);
        confirmBtn = findViewById(R.id.confirm_btn);
        closeBtn = findViewById(R.id.close_btn);

        priceInput.setFilters(new InputFilter[]{new InputFilter() {
            // 只允许输入数字和小数点，最多两位小数，金额不超过1000
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Android passes the inserted text as source and the current content as dest.
                // Returning a CharSequence replaces the insertion, and returning an empty one
                // rejects it.
                String sourceText = source.toString();
                String destText = dest.toString();

                // 输入为空时
                if (TextUtils.isEmpty(sourceText)) {
                    // A deletion arrives with an empty source and is allowed through unchanged.
                    return "";
                }

                Matcher matcher = Pattern.compile("([0-9]|\\.)*").matcher(source);

                // 如果已经存在小数点
                if (destText.contains(".")) {
                    // 首先必须是数字或者小数点
                    if (!matcher.matches()) {
                        return "";
                    }

                    // 已有小数点时不能再输入小数点
                    if (".".equals(source.toString())) {
                        return "";
                    }

                    //获取小数点的位置
                    int dotPos = destText.indexOf(".");
                    //输入位置到小数点的距离
                    int lens = dend - dotPos;
                    //如果输入的小数超过2位
                    if (lens > 2) {
                        //不接受本次输入
                        return dest.subSequence(dstart, dend);
                    }
                } else {
                    //首先必须是数字或者小数点
                    if (!matcher.matches()) {
                        return "";
                    }

                    //如果第1个字符是"."，或者前面是 0，将无法输入
                    if (".".equals(source.toString())
                            && TextUtils.isEmpty(destText)) {
                        // An empty field cannot start with a dot.
                        return "";
                    }
                    // Once the field holds just "0", only a dot may follow, so "05" is refused but
                    // "0.5" is accepted.
                    if (!".".equals(source.toString())
                            && "0".equals(destText)) {
                        return "";
                    }
                }

                // 输入的金额不能超过1000
                String result = destText + sourceText;
                // The check appends the insertion to the end of the current text. For example,
                // "999" plus "9" gives 9999, which is over 1000 and rejected, while "100" plus "0"
                // gives 1000 and passes.
                double money;

                try {
                    money = Double.parseDouble(result);
                } catch (NumberFormatException e) {
                    return dest.subSequence(dstart, dend);
                }

                if (money > 1000) {
                    // For a plain insertion dstart equals dend, so the returned range is empty and
                    // the keystroke is rejected.
                    return dest.subSequence(dstart, dend);
                }

                // For a plain insertion the replaced range is empty, so this is just the typed
                // text, accepted as is.
                return dest.subSequence(dstart, dend) + sourceText;
            }
        }});

        priceInput.addTextChangedListener(new TextWatcher() {
            // Each change cancels the pending runnable and reschedules it 800 ms out. For example,
            // three keys typed 300 ms apart produce one recalculation, 800 ms after the third.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 移除之前的runnable
                handler.removeCallbacks(inputDoneRunnable);
                // 800毫秒后，发送消息
                handler.postDelayed(inputDoneRunnable, 800);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        chargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Charging uses REQUEST_CODE so the balance is fetched again on return.
                ChargeActivity.startForResult(AddPriceActivity.this, REQUEST_CODE);
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String inputStr = priceInput.getText().toString();
                float price;

                try {
                    price = Float.parseFloat(inputStr);
                } catch (Exception e) {
                    showToast("请输入正确的任务单价");
                    return;
                }

                // This local shadows the field; the field is assigned only after every check below
                // passes.
                float newPrice = 0;

                try {
                    newPrice = (new BigDecimal(price)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                } catch (Exception e) {
                    showToast("请输入合法任务单价");
                    return;
                }

                // Both prices are rounded to two places before comparing. For example, an old
                // "1.5" and an input of 1.50 are equal and refused, while 1.51 passes.
                if (newPrice <= (new BigDecimal(taskPerPrice)).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue()) {
                    showToast("任务单价不能低于原来价格 " + taskPerPrice + "元");
                    return;
                }

                // A zero or negative balance makes the tap silently do nothing.
                if (UserManager.getInstance(AddPriceActivity.this).getBalance() <= 0) {
                    return;
                }

                // Without the counts the cost would be taken over zero orders.
                if (!remainLoaded) {
                    return;
                }

                // The cost uses the unrounded input price, while the server is sent the rounded
                // one.
                double total = (price - Float.parseFloat(taskPerPrice)) * (inProgressCount + remainCount);
                total = total + total * UserManager.getInstance(AddPriceActivity.this).getFeeRate();

                if (UserManager.getInstance(AddPriceActivity.this).getBalance() >= total) {
                    AddPriceActivity.this.newPrice = newPrice;
                    // Sent as the float's string form, so 1.5 is sent as "1.5".
                    presenter.addPrice(taskId, newPrice + "");
                }
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Only the counts and the balance are fetched. The cost appears once input exists and the
        // handler or onBalanceLoaded runs.
        presenter = new AddPricePresenter(this);
        presenter.loadRemain(taskId);
        presenter.loadBalance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        // Cancels any debounced recalculation still waiting on the handler.
        handler.removeCallbacks(inputDoneRunnable);
    }
}
