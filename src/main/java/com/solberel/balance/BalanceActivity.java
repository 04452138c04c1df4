/*
 * Shows the fund balance with two actions: charge opens SecurityFundChargeActivity, and withdraw
 * asks WithdrawPresenter to send a withdrawal. Results come back through the WithdrawView
 * callbacks. A successful withdrawal triggers a fresh balance load. onResume also reloads the
 * balance each time the screen returns to the foreground, so coming back from the charge screen
 * refreshes it too.
 */
package com.solberel.balance;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;

public class BalanceActivity extends BaseActivity implements WithdrawView {
    private TextView balanceText = null;
    private TextView chargeButton = null;
    private TextView withdrawButton = null;
    private WithdrawPresenter presenter = null;
    public static void start(Activity context) {
        Intent intent = new Intent(context, BalanceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onBalanceLoaded(FundBalance fund) {
        // Prints the raw double, so 100 shows as "100.0" and 12.5 as "12.5", unlike the
        // two-decimal format on the charge screen.
        balanceText.setText("" + fund.income);
    }

    @Override
    public void onWithdrawSuccess(WithdrawResponse response) {
        showMessage("提现申请成功，审核期为3-5天，请耐心等待");
        presenter.loadBalance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initTitleBar();

        balanceText = (TextView) findViewById(R.id.tv_balance);
        chargeButton = (TextView) findViewById(R.id.tv_balance_charge);
        withdrawButton = (TextView) findViewById(R.id.tv_balance_withdraw);
        chargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SecurityFundChargeActivity.start(BalanceActivity.this);
            }
        });
        withdrawButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The withdraw request carries no amount or other parameter.
                presenter.withdraw();
            }
        });
        presenter = new WithdrawPresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadBalance();
    }
}
