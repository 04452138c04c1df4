/*
 * Shows the top-up failure screen that ChargeActivity opens on a PAYERROR status; its submit
 * button just closes it.
 */
package com.solberel.charge;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.common.BaseActivity;

// 充值失败界面
public class ChargeFailActivity extends BaseActivity {
    /**
     * A plain start with no extras, since this screen needs no data about the failed order.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, ChargeFailActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.charge_fail_activity);
        initTitleBar();

        TextView submitButton = (TextView) findViewById(R.id.submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
