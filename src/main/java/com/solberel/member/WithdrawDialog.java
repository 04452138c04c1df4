/*
 * Shows a confirmation sheet for a withdrawal, anchored to the bottom of the screen, with the
 * amount, the remaining balance, an agreement tick and confirm and cancel buttons. showAmounts is
 * the entry point: it inflates and sizes the layout, shows the dialog, formats both numbers and
 * wires the buttons. The views are looked up only there. Confirm reaches the listener only when
 * the amount does not exceed the balance and the agreement is ticked. Cancel always closes the
 * dialog and notifies the listener.
 */
package com.solberel.member;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberel.R;

import java.math.BigDecimal;

public class WithdrawDialog extends Dialog {
    public interface WithdrawListener {
        void onConfirm();
        void onCancel();
    }

    private TextView amountView = null;
    private TextView balanceView = null;
    private ImageView agreeCheckBox = null;

    private TextView cancelView = null;
    private TextView confirmView = null;

    private WithdrawListener listener = null;
    /**
     * Agreement state, where 0 means unticked and 1 means ticked; it gates the confirm button and
     * is reset to 0 by each showAmounts call.
     */
    private int checked = 0;

    private TextView hintView = null;

    public WithdrawDialog(Context context, WithdrawListener listener) {
        super(context);
        this.listener = listener;
    }

    private void initViews() {
        setContentView(R.layout.layout_withdraw_dialog);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            // A transparent background lets the layout's own shape show in place of the default
            // dialog frame.
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // Full width with content height makes the dialog span the bottom of the screen as a
        // sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        amountView = findViewById(R.id.amount);
        balanceView = findViewById(R.id.blance);
        agreeCheckBox = findViewById(R.id.agree_checkbox);
        cancelView = findViewById(R.id.cancel);
        confirmView = findViewById(R.id.confirm);
        hintView = findViewById(R.id.hint);
    }

    public void showAmounts(double amount,
                            double balance) {
        // initViews runs on every call, so each showing sets the layout again and fetches fresh
        // views before the listeners are attached.
        initViews();
        super.show();

        BigDecimal bigDecimal = BigDecimal.valueOf(amount);
        // Rounds half up to two decimals and then prints the double, so trailing zeros drop:
        // 12.345 shows as ¥12.35 and 12.5 shows as ¥12.5.
        amountView.setText("¥" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());
        bigDecimal = BigDecimal.valueOf(balance);
        balanceView.setText("(剩余" + bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "元)");
        agreeCheckBox.setImageResource(R.drawable.oval_unpressed);

        checked = 0;
        agreeCheckBox.setImageResource(R.drawable.oval_unpressed);
        confirmView.setBackgroundResource(R.drawable.bg_round_button_unpressed);
        agreeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the amount exceeds the balance the tick cannot be toggled, so it stays
                // unticked and confirm stays blocked.
                if (amount > balance) {
                    return;
                }

                // Each tap flips the state and swaps both the tick image and the confirm button
                // background to match.
                if (checked == 0) {
                    checked = 1;
                    agreeCheckBox.setImageResource(R.drawable.oval_pressed);
                    confirmView.setBackgroundResource(R.drawable.bg_round_button_pressed);
                } else {
                    checked = 0;
                    agreeCheckBox.setImageResource(R.drawable.oval_unpressed);
                    confirmView.setBackgroundResource(R.drawable.bg_round_button_unpressed);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An amount above the balance, or an unticked agreement, blocks confirming; an
                // equal amount is allowed. The dialog closes before the listener runs.
                if (amount > balance || checked == 0) {
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });

        // The hint row appears only when the amount exceeds the balance, the same condition that
        // blocks ticking and confirming.
        if (amount > balance) {
            hintView.setVisibility(View.VISIBLE);
        } else {
            hintView.setVisibility(View.GONE);
        }
    }
}
