/*
 * Entry screen for a cash-out, opened with a balance type of 0 or 1. The type sets the title and
 * is handed on unchanged to the Alipay bind screen, after which this screen closes itself. The
 * header's right button opens balance history with a type number that is the reverse of this
 * screen's.
 */
package com.solberel.cashout;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.cashout.history.BalanceHistoryActivity;
import com.solberel.common.BaseActivity;

public class CashoutStyleChooseActivity extends BaseActivity {

    private TextView chooseBindButton = null;
    private TextView titleText = null;
    // 0: publish balance, 1: user balance
    private int cashoutType = 0;
    private TextView historyButton = null;

    /**
     * The type is stored under the key "type", not the "fundtype" key the bind screen reads;
     * launch converts between them.
     */
    public static void launch(Activity activity, int type) {
        Intent intent = new Intent(activity, CashoutStyleChooseActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_cashout_style);
        initTitleBar();

        cashoutType = getIntent().getIntExtra("type", 0);
        titleText = findViewById(R.id.header_title);

        historyButton = findViewById(R.id.header_right_button);

        // Any other value leaves the title from the layout unchanged.
        if (cashoutType == 0) {
            titleText.setText("发布余额提现");
        } else if (cashoutType == 1) {
            titleText.setText("用户余额提现");
        }

        chooseBindButton = findViewById(R.id.btn_bind_zhifubao);
        chooseBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlipayAccountBindActivity.launch(CashoutStyleChooseActivity.this, cashoutType);
                // Finishing here means Back from the bind screen skips this chooser.
                finish();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mapping is reversed: type 0 opens history with 1, and type 1 opens it with
                // 0. Keep this pairing if either numbering changes.
                if (cashoutType == 0) {
                    BalanceHistoryActivity.launch(CashoutStyleChooseActivity.this, 1);
                } else if (cashoutType == 1) {
                    BalanceHistoryActivity.launch(CashoutStyleChooseActivity.this, 0);
                }
            }
        });
    }
}
