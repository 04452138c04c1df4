/*
 * Lets the user enter an amount and charge the fund, with the current balance shown on screen. An
 * input filter limits what can be typed. On tap the text is parsed, rounded and passed to
 * ChargePresenter, which answers through ChargeView. A successful charge reloads the balance, as
 * does the end of onCreate. The presenter is created before the click handlers, and the closing
 * loadBalance call relies on balanceText already being found.
 */
package com.solberel.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;

import java.math.BigDecimal;

public class SecurityFundChargeActivity extends BaseActivity implements ChargeView {
    public static void start(Activity context) {
        Intent intent = new Intent(context, SecurityFundChargeActivity.class);
        context.startActivity(intent);
    }

    private EditText amountInput = null;
    private TextView balanceText = null;
    private ImageView clearButton = null;
    private TextView chargeButton = null;

    private ChargePresenter presenter = null;

    @Override
    public void onBalanceLoaded(FundBalance fund) {
        // BigDecimal rounds the double half-up to two places, so 3 shows as "3.00" and 99.999 as
        // "100.00".
        String money = new BigDecimal(fund.income).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        balanceText.setText("当前保证金余额：¥" + money);
    }

    @Override
    public void onChargeSuccess(ChargeResponse response) {
        showMessage("充值成功");
        presenter.loadBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_fund_charge);
        initTitleBar();

        presenter = new ChargePresenter(this);

        amountInput = (EditText) findViewById(R.id.et_security_charge_amount);
        balanceText = (TextView) findViewById(R.id.tv_charge_balance);
        clearButton = (ImageView) findViewById(R.id.iv_security_charge_clear);
        chargeButton = (TextView) findViewById(R.id.tv_charge_action);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                amountInput.setText("");
            }
        });
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amountText = amountInput.getText().toString();
                // Empty and unparsable text both stop here with a message and send no request;
                // "12.5" parses to 12.5.
                if (TextUtils.isEmpty(amountText)) {
                    showMessage("请输入充值金额");
                } else {
                    double amount = 0;
                    try {
                        amount = Double.parseDouble(amountText);
                    } catch (Exception e) {
                        showMessage("请输入合法充值金额");
                        return;
                    }
                    BigDecimal decimal = new BigDecimal(amount);
                    // Rounding to two places removes binary leftovers from the double; typing is
                    // already capped at two decimals by the filter below.
                    amount = decimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                    presenter.charge(amount);
                }
            }
        });
        // Turns a leading "." into "0." and allows at most two decimal places
        amountInput.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (dest.length() == 0 && source.equals(".")) {
                    return "0.";
                }
                // split drops trailing empty pieces, so "12." yields one piece and the cap applies
                // only once a decimal digit exists.
                String[] split = dest.toString().split("\\.");
                if (split.length > 1) {
                    String s = split[1];
                    int dValue = s.length();
                    // di counts the characters after the insertion point. With dest "12.34",
                    // typing at the end (di 0) or just after the point (di 2) is rejected. Typing
                    // before the point (di 3) or at the start (di 5) is allowed. Deletions still
                    // work, because their source is already empty.
                    int di = dest.length() - dstart;
                    if (dValue == 2 && di < 3) {
                        return "";
                    }
                }
                return null;
            }
        }});
        presenter.loadBalance();
    }
}
