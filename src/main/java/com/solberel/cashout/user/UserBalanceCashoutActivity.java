/*
 * Lets the user cash out the account balance. It shows a live preview of the amount received and
 * the fee, validates the requested amount, and sends it either as a direct withdrawal or as an
 * application for review. On create it reads the payout account from the launching Intent and the
 * quota limits from QuotaManager. It then asks CashoutPresenter to load user and member data,
 * which come back through showUserInfo and showMembers. showMembers sets feeRate, which the
 * debounced preview uses, and showUserInfo saves the balance that the all-in button and the submit
 * checks read. Both result callbacks reload user info to refresh that balance.
 */
package com.solberel.cashout.user;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.personalinfo.ApiResponse;
import com.solberel.cashout.history.BalanceHistoryActivity;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.quota.QuotaManager;
import com.solberel.util.Logger;

import java.math.BigDecimal;

public class UserBalanceCashoutActivity extends BaseActivity implements UserCashoutView {

    private EditText amountInput = null;
    private TextView actualAmountText = null;
    private TextView submitButton = null;
    private TextView allInButton = null;
    private ImageView clearButton = null;

    /**
     * The fraction of the amount taken as a fee. It starts at 0.05 and is replaced only by a
     * member's server rate in showMembers.
     */
    private float feeRate = 0.05f;
    private TextView historyButton = null;
    private CashoutPresenter presenter = null;
    private String alipayAccount = "";
    private String alipayName = "";
    private String payType = "";
    private TextView nameText = null;
    private TextView tipCount = null;
    private TextView tipLimit = null;
    /**
     * Receives message 1 from inputCheckTask once typing pauses and recomputes the preview. With
     * feeRate 0.05 and an input of 100, it shows 95.00 received and 5.00 fee, each rounded half up
     * to two places.
     */
    private final Handler inputHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                Logger.debug("edit input watcher",
                        "handleMessage() returned:" + "输入完成 ");
                String userInput = amountInput.getText().toString();
                double amount;
                try {
                    // Text that is not a number, including an empty field, resets the preview to
                    // zeros at this point.
                    amount = Double.parseDouble(userInput);
                } catch (Exception ex) {
                    actualAmountText.setText("实际到账：¥0.00 手续费：¥0.00");
                    return;
                }

                if (TextUtils.isEmpty(userInput)) {
                    actualAmountText.setText("实际到账：¥0.00 手续费：¥0.00");

                } else {
                    // feeRate is a float, so the product carries float error before rounding: 100
                    // × (1 − 0.05f) is 94.9999988…, which rounds to 95.00.
                    String scoreCount = new BigDecimal(amount * (1.0f - feeRate))
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    String scoreFee = new BigDecimal(amount * feeRate)
                            .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                    actualAmountText.setText("实际到账：¥" + scoreCount + " "
                            + "手续费：¥" + scoreFee);
                }
            }
        }
    };
    /**
     * Posted with a delay from onTextChanged. It only forwards message 1 to the handler, so the
     * preview update itself happens in handleMessage.
     */
    private Runnable inputCheckTask = new Runnable() {
        @Override
        public void run() {

            inputHandler.sendEmptyMessage(1);
        }
    };

    /**
     * The extra keys must match those read in onCreate. payType is later sent as withdrawType for
     * applications that go to review.
     */
    public static void start(Activity from, String alipayAccount, String alipayName,
                             String payType) {
        Intent intent = new Intent(from, UserBalanceCashoutActivity.class);
        intent.putExtra("alipay_account", alipayAccount);
        intent.putExtra("alipay_name", alipayName);
        intent.putExtra("paytype", payType);
        from.startActivity(intent);
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // The hint reads the balance back from UserPrefs after saving it, so the hint, the all-in
        // button and the submit checks all use the same stored balance.
        UserPrefs.getInstance(getApplicationContext()).saveUserInfo(userInfo);
        String sum = new BigDecimal(UserPrefs.getInstance(this).getUserBalance())
                .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        amountInput.setHint("可提现用户余额¥" + sum);
    }

    @Override
    public void showMembers(MemberInfo memberInfo) {
        // A missing or failed member response restores the default rate but leaves the stored
        // member flags untouched.
        if (null == memberInfo || memberInfo.code != 0) {
            feeRate = 0.05f;
            return;
        }

        // Only status 1 counts as a member. Its server withdraw rate becomes feeRate and is stored
        // together with member flag 1.
        if (memberInfo.status == 1) {
            feeRate = memberInfo.withdraw;
            UserPrefs.getInstance(this).setWithdraw(memberInfo.withdraw)
                    .setMember(1);
        } else {
            feeRate = 0.05f;
            UserPrefs.getInstance(this).setMember(0);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_cashout);

        initTitleBar();

        tipCount = (TextView) findViewById(R.id.text_name);
        tipLimit = (TextView) findViewById(R.id.tips2);
        // The quota values are read once, when the screen is created, so the tips show whatever
        // QuotaManager holds at that moment.
        tipCount.setText("1. 提现次数为一天" + QuotaManager.getInstance(getApplicationContext()).num + "次。");
        tipLimit.setText("2. 单笔小于" + QuotaManager.getInstance(getApplicationContext()).applyNum + "元直接到账，超出需后台审核，上限最高" + QuotaManager.getInstance(getApplicationContext()).maximum + "元。");
        // An absent extra yields null here, replacing the empty-string default.
        alipayAccount = getIntent().getStringExtra("alipay_account");

        alipayName = getIntent().getStringExtra("alipay_name");
        payType = getIntent().getStringExtra("paytype");

        nameText = (TextView) findViewById(R.id.tv_alipay_name);
        nameText.setText(alipayName);

        historyButton = (TextView) findViewById(R.id.tv_right);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BalanceHistoryActivity.launch(UserBalanceCashoutActivity.this, 0);
            }
        });

        amountInput = (EditText) findViewById(R.id.et_amount);
        actualAmountText = (TextView) findViewById(R.id.tv_actual_amount);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        allInButton = (TextView) findViewById(R.id.tv_all_in);
        clearButton = (ImageView) findViewById(R.id.iv_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText("");
            }
        });

        // The label depends only on whether UserPrefs already holds both an account and a
        // nickname. A successful direct withdrawal later switches it to the bound wording.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).alipayAccount)
                && !TextUtils.isEmpty(UserPrefs.getInstance(this).alipayNickname)) {
            submitButton.setText("确定提现");
        } else {
            submitButton.setText("提现并绑定");
        }

        // Limits input to two decimal places. Typing "." into an empty field inserts "0.". Once
        // the text has two decimals, an edit is dropped when it starts less than three characters
        // from the end. For "12.34" (length 5), positions 3 to 5 are rejected, while position 2,
        // before the point, still accepts digits. Deletions pass because their replacement is
        // already empty.
        InputFilter[] filters = {
                new InputFilter() {
                    @Override
                    public CharSequence filter(CharSequence source, int start, int end,
                                               Spanned dest, int dstart, int dend) {
                        if (dest.length() == 0 && source.equals(".")) {
                            return "0.";
                        }
                        String[] splits = dest.toString().split("\\.");
                        if (splits.length > 1 && splits[1].length() == 2) {
                            if ((dest.length() - dstart) < 3) {
                                return "";
                            }
                        }
                        return null;
                    }
                }
        };
        amountInput.setFilters(filters);

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Restarting the timer on every change means a burst of keystrokes produces a single
            // recalculation.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
// 取消发送输入完成标识
                inputHandler.removeCallbacks(inputCheckTask);
// 如果输入的结束（800毫秒之内没有再次输入）
                inputHandler.postDelayed(inputCheckTask, 800);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        allInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills in the stored balance rounded half up to two places, so a balance of
                // 12.345 becomes "12.35". The filter accepts it because replacing the whole text
                // starts at position 0.
                String sum = new BigDecimal(UserPrefs.getInstance(UserBalanceCashoutActivity.this).getUserBalance() + "")
                        .setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                amountInput.setText(sum + "");
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in this order, and the first failure stops with a toast: empty,
                // not a number, unreadable balance, below 2, above the balance, above the
                // single-transaction maximum.
                String amountStr = amountInput.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    showToast("请输入提现金额");
                    return;
                }

                BigDecimal thisPrice;
                try {
                    thisPrice = new BigDecimal(amountStr);
                } catch (Exception ex) {
                    showToast("请输入正确的提现金额");
                    return;
                }

                BigDecimal cashPrice;
                try {
                    cashPrice = new BigDecimal(UserPrefs.getInstance(UserBalanceCashoutActivity.this).getUserBalance() + "");
                } catch (Exception ex) {
                    showToast("用户余额提现错误");
                    return;
                }

                // The amount is rounded half up to two places once. Both the text that is sent and
                // the float used in the comparisons come from that rounded value.
                String price = thisPrice.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                float fPrice = thisPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                float balance = cashPrice.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();

                if (fPrice < 2) {
                    showToast("余额提现最低2元起");
                    return;
                }

                if (fPrice > balance) {
                    showToast("可提现余额不足");
                    return;
                }

                if (fPrice > QuotaManager.getInstance(getApplicationContext()).maximum) {
                    showToast("提现金额不得超过单笔上限：" + QuotaManager.getInstance(getApplicationContext()).maximum + "元");
                    return;
                }

                // Amounts at or above applyNum go to review, and smaller ones are paid directly.
                // With an applyNum of 200, 200.00 is submitted as an application while 199.99 is
                // withdrawn at once. Both calls pass fundType 0.
                if (fPrice >= QuotaManager.getInstance(getApplicationContext()).applyNum) {
                    presenter.applyWithdraw(price, alipayAccount, alipayName, 0, payType);
                } else {
                    presenter.withdraw(price, alipayAccount, alipayName, 0);
                }
            }
        });

        // The presenter is created after the listeners are attached. Its first load fills in the
        // balance hint and the fee rate.
        presenter = new CashoutPresenter(this);
        presenter.loadUserInfo();
    }

    @Override
    public void onAlipayCashoutResult(ApiResponse response) {
        // A null response means the request failed before a response arrived. A non-zero code
        // shows the server's message instead.
        if (null == response) {
            showToast("提现到支付宝失败，请重试");
            return;
        }

        if (response.code != 0) {
            showToast(response.msg);
            return;
        }
        // After a successful payout the account counts as bound, so the label changes. Reloading
        // user info then refreshes the stored balance and the hint.
        submitButton.setText("确定提现");
        showToast("提现到支付宝成功");

        presenter.loadUserInfo();
    }

    @Override
    public void onApplyCashoutResult(ApiResponse response) {
        if (null == response) {
            showToast("提现申请提交失败，请重试");
            return;
        }

        if (response.code != 0) {
            showToast(response.msg);
            return;
        }

        // The toast reports the applyNum threshold that sent this request to review.
        showToast("单笔提现金额已超过" + QuotaManager.getInstance(getApplicationContext()).applyNum + "元，已提交系统审核");
        presenter.loadUserInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the presenter's subscriptions stops callbacks from touching the views of the
        // destroyed screen.
        presenter.unsubscribe();
    }
}
