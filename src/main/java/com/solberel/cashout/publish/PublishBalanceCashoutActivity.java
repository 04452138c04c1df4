/*
 * Screen for withdrawing the publish balance to the Alipay account passed in through start().
 * Typing an amount schedules a fee preview 800 ms after the last keystroke, computed with feeRate.
 * Submit checks the amount against the minimum of 2, the stored balance and the quota maximum. It
 * then sends the amount either as a direct withdrawal or as a reviewed application, depending on
 * QuotaManager.applyNum. PublishPresenter first loads user info, whose saved balance feeds the
 * hint and the balance check, and then member info, which sets feeRate. Each successful withdrawal
 * reloads that chain.
 */
package com.solberel.cashout.publish;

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

public class PublishBalanceCashoutActivity extends BaseActivity implements PublishView {

    private EditText amountInput = null;
    private TextView feeText = null;
    private TextView submitButton = null;
    private TextView fillAllButton = null;
    private ImageView clearButton = null;
    /**
     * Fraction of the amount taken as fee. It stays 0.05 until member info arrives, and it returns
     * to 0.05 whenever members fail to load or status is not 1.
     */
    private float feeRate = 0.05f;

    private TextView historyLink = null;

    private PublishPresenter presenter = null;
    private String alipayAccount = "";
    private String alipayName = "";
    private String payType = "";

    private TextView nameText = null;
    private TextView limitText1 = null;
    private TextView limitText2 = null;

    /**
     * Created during field setup on the main thread, so the preview can touch views. Message 1
     * comes only from amountCheckTask.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.what) {
                //handler接收到消息后就会执行此方法
                Logger.log("edit input watcher", "handleMessage() returned:"+"输入完成 ");
                // 实利到账不能取小数点两位以上
                String amountStr = amountInput.getText().toString();
                double amount;
                try {
                    // Empty or non-numeric text makes parseDouble throw, which resets the preview
                    // to zero.
                    amount = Double.parseDouble(amountStr);
                } catch (Exception e) {
                    feeText.setText("实际到账：¥0.00 手续费：¥0.00");
                    return;
                }

                if (TextUtils.isEmpty(amountStr)) {
                    feeText.setText("实际到账：¥0.00 手续费：¥0.00");
                    return;
                }

                // The amount received and the fee are each rounded half-up to two places on their
                // own. Example: feeRate 0.05 and an amount of 100 give 95.00 received and 5.00
                // fee.
                BigDecimal bigDecimalAmount = new BigDecimal((1 - feeRate) * amount);
                String amountToSet = bigDecimalAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

                BigDecimal bigDecimalFee = new BigDecimal(amount * feeRate);
                String feeToSet = bigDecimalFee.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                feeText.setText("实际到账：¥" + amountToSet + " " + "手续费：¥" + feeToSet);
            }
        }
    };

    /**
     * Debounced task. Because the text watcher removes and re-posts it, only the last edit within
     * 800 ms triggers a preview.
     */
    private Runnable amountCheckTask = new Runnable() {
        @Override
        public void run() {
            handler.sendEmptyMessage(1);
        }
    };

    /**
     * Entry point. The three extras it sets are read back by the same keys in onCreate.
     */
    public static void start(Activity context, String alipayAccount, String alipayName, String payType) {
        Intent intent = new Intent(context, PublishBalanceCashoutActivity.class);
        intent.putExtra("alipay_account", alipayAccount);
        intent.putExtra("alipay_name", alipayName);
        intent.putExtra("paytype", payType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_publish_balance_cashout);
        initTitleBar();

        alipayAccount = getIntent().getStringExtra("alipay_account");
        alipayName = getIntent().getStringExtra("alipay_name");
        payType = getIntent().getStringExtra("paytype");

        nameText = findViewById(R.id.name);
        nameText.setText(alipayName);
        limitText1 = findViewById(R.id.limit_tip1);
        limitText2 = findViewById(R.id.limit_tip2);

        // The limit texts read QuotaManager's num, applyNum and maximum once, when the screen is
        // created.
        limitText1.setText("1. 提现次数为一天"+ QuotaManager.getInstance(getApplicationContext()).num+"次。");
        limitText2.setText("2. 单笔小于"+ QuotaManager.getInstance(getApplicationContext()).applyNum+"元直接到账，超出需后台审核，上限最高"+ QuotaManager.getInstance(getApplicationContext()).maximum+"元。");

        historyLink = (TextView) findViewById(R.id.link_details);
        historyLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BalanceHistoryActivity.launch(PublishBalanceCashoutActivity.this, 1);
            }
        });
        amountInput = findViewById(R.id.amount);
        feeText = findViewById(R.id.fee_text);
        submitButton = findViewById(R.id.submit_button);
        fillAllButton = findViewById(R.id.fill_all_button);
        clearButton = findViewById(R.id.clear_button);
        // 未绑定支付宝的，显示 提现并绑定
        if (TextUtils.isEmpty(UserPrefs.getInstance(this).alipayAccount) || TextUtils.isEmpty(UserPrefs.getInstance(this).alipayNickname)) {
            submitButton.setText("提现并绑定");
        } else { // 已绑定的，显示确定提现
            submitButton.setText("确定提现");
        }

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("");
                BigDecimal bigDecimal = new BigDecimal(UserPrefs.getInstance(PublishBalanceCashoutActivity.this).getTaskBalance() + "");
                String balance = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                amountInput.setHint("可提现发布余额¥" + balance);
            }
        });

        amountInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // A leading dot is turned into "0.", so the field never starts with a bare
                // separator.
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                }

                String[] pieces = dest.toString().split("\\.");
                // Once dest has two digits after the dot, edits within its last two characters are
                // refused. Example: in "12.34" (length 5), a key at dstart 5 or 3 gives 0 or 2,
                // which is under 3, so it is dropped. A key at dstart 2 gives 3, so the integer
                // part can still grow.
                if (pieces.length > 1 && pieces[1].length() == 2) {
                    if ((dest.length() - dstart) < 3) {
                        return "";
                    }
                }
                return null;
            }
        }});

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Removing the pending check before re-posting restarts the 800 ms wait on every
                // change, including text set by the buttons.
                handler.removeCallbacks(amountCheckTask);

                // 输入停止sendTime毫秒后再计算到账金额
                long sendTime = 800;
                handler.postDelayed(amountCheckTask, sendTime);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        fillAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills in the whole stored balance rounded half-up to two places, and the text
                // watcher then updates the fee preview.
                BigDecimal bigDecimal = new BigDecimal(UserPrefs.getInstance(PublishBalanceCashoutActivity.this).getTaskBalance());
                String balance = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                amountInput.setText("" + balance);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in this order: empty, unparsable, unreadable balance, below 2, above
                // balance, above the quota maximum. The first failure shows its message and stops.
                String amountStr = amountInput.getText().toString();
                if (TextUtils.isEmpty(amountStr)) {
                    showMessage("请输入提现金额");
                    return;
                }

                BigDecimal amount;
                try {
                    amount = new BigDecimal(amountStr);
                } catch (Exception e) {
                    showMessage("请输入正确的提现金额");
                    return;
                }

                BigDecimal balance;
                try {
                    balance = new BigDecimal(UserPrefs.getInstance(PublishBalanceCashoutActivity.this).getTaskBalance() + "");
                } catch (Exception e) {
                    showMessage("发布余额提现错误");
                    return;
                }

                // The amount is rounded half-up to two places before sending, and that rounded
                // value, as a float, is used in every comparison. Example: 2.005 becomes 2.01.
                String finalAmount = amount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                float amountF = amount.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                float balanceF = balance.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                if (amountF < 2) {
                    showMessage("余额提现最低2元起");
                    return;
                }

                if (amountF > balanceF) {
                    showMessage("可提现余额不足");
                    return;
                }

                if (amountF > QuotaManager.getInstance(getApplicationContext()).maximum) {
                    showMessage("提现金额不得超过单笔上限："+ QuotaManager.getInstance(getApplicationContext()).maximum+"元");
                    return;
                }

                // Amounts at or above applyNum go to review, and smaller ones are paid directly.
                // Example: with applyNum 200, 200.00 is applied for and 199.99 is withdrawn at
                // once.
                if (amountF >= QuotaManager.getInstance(getApplicationContext()).applyNum) {
                    presenter.applyWithdraw(finalAmount, alipayAccount, alipayName, 1, payType); // 1(发布金额)
                } else {
                    presenter.withdrawToAlipay(finalAmount, alipayAccount, alipayName, 1); // 1(发布金额)
                }

            }
        });

        // Created after the listeners are set but before any of them can fire, since clicks only
        // arrive once onCreate has returned.
        presenter = new PublishPresenter(this);

        presenter.loadUserInfo();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        // Saving first makes UserPrefs hold the fresh balance that both the hint below and the
        // submit check read.
        UserPrefs.getInstance(getApplicationContext()).saveUserInfo(userInfo);

        BigDecimal bigDecimal = new BigDecimal(UserPrefs.getInstance(PublishBalanceCashoutActivity.this).getTaskBalance());
        String balance = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

        amountInput.setHint("可提现发布余额¥" + balance);
    }

    @Override
    public void showMembers(MemberInfo memberInfo) {
        // Null (from a request error) or a non-zero code falls back to the default rate without
        // touching the stored membership.
        if (memberInfo == null || memberInfo.code != 0) {
            feeRate = 0.05f;
            return;
        }

        // Members use their withdraw value as the fee rate, and the member fields are stored in
        // UserPrefs.
        if (memberInfo.status == 1) {
            feeRate = memberInfo.withdraw;
            UserPrefs.getInstance(this).setServiceCharge(memberInfo.serviceCharge)
                    .setTaskDiscount(memberInfo.taskDiscount)
                    .setWithdraw(memberInfo.withdraw)
                    .setMember(1);
        } else {
            feeRate = 0.05f;
            UserPrefs.getInstance(this).setMember(0);
        }
    }

    @Override
    public void showAlipayWithdrawResult(ApiResponse apiResponse) {
        // Null means the request errored, since the presenter passes null from onError.
        if (apiResponse == null) {
            showMessage("提现到支付宝失败，请重试");
            return;
        }

        if (apiResponse.code != 0) {
            showMessage(apiResponse.msg);
            return;
        }

        // Once a direct withdrawal succeeds, the plain withdrawal label replaces the
        // bind-and-withdraw one.
        submitButton.setText("确定提现");

        showMessage("提现到支付宝成功");

        // Reloading user info refreshes the stored balance and the hint, and through loadMembers
        // the fee rate too.
        presenter.loadUserInfo();
    }

    @Override
    public void showApplyResult(ApiResponse apiResponse) {
        // Null again marks a failed request. The success message quotes the current applyNum
        // threshold.
        if (apiResponse == null) {
            showMessage("提现申请提交失败，请重试");
            return;
        }

        if (apiResponse.code != 0) {
            showMessage(apiResponse.msg);
            return;
        }

        showMessage("单笔提现金额已超过"+ QuotaManager.getInstance(getApplicationContext()).applyNum+"元，已提交系统审核");

        presenter.loadUserInfo();

    }
}
