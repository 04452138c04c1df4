/*
 * Confirms a completed top-up. start passes the paid amount as an intent extra, the screen shows
 * it rounded to two decimals, and the button only closes the screen.
 */
package com.solberel.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;

import java.math.BigDecimal;

// 充值成功界面
public class ChargeSuccessActivity extends BaseActivity {
    /**
     * amount is the paid sum, shown with two decimals.
     */
    public static void start(Activity activity, double amount) {
        Intent intent = new Intent(activity, ChargeSuccessActivity.class);
        intent.putExtra("amount", amount);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_success_activity);
        initTitleBar();

        // Without the extra the amount is 0, which reads as 0.00.
        double amount = getIntent().getDoubleExtra("amount", 0);
        TextView amountText = (TextView) findViewById(R.id.content);
        // The exact BigDecimal of the double, rounded half up to two places: 12.5 shows as 12.50
        // and 0.125 as 0.13.
        amountText.setText("充值成功 ￥" + new BigDecimal(amount).setScale(2, BigDecimal.ROUND_HALF_UP));
        TextView submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
