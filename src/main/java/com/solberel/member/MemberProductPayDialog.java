/*
 * Full-width dialog pinned to the bottom of the screen that shows a price and the user's balance,
 * and offers paying from balance or recharging. show builds the views each time, resets the
 * balance radio and wires the clicks. Paying is blocked while the price exceeds the balance, and
 * in that case the shortfall tip is shown. Both buttons dismiss the dialog before calling the
 * IOnOptListener.
 */
package com.solberel.member;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberel.R;

import java.math.BigDecimal;

public class MemberProductPayDialog extends Dialog {
    public interface IOnOptListener {
        void onPay();
        void onCharge();
    }

    private TextView mPayValueTV = null;
    private TextView mBalanceTV = null;
    private ImageView mBalancePayRadio = null;
    private TextView mChargeBtn = null;
    private TextView mPayBtn = null;
    private IOnOptListener mListener = null;
    /**
     * 0 when the balance radio is unselected, 1 when selected; read only by the radio click
     * handler.
     */
    private int mCurBalancePayStatus = 0;
    private TextView mBalanceNotEnoughtTip = null;

    public MemberProductPayDialog(Context context, IOnOptListener listener) {
        super(context);
        mListener = listener;
    }

    /**
     * Called from every show, so the layout is inflated again and the view fields are rebound each
     * time.
     */
    private void initView() {
        setContentView(R.layout.member_product_pay_dialog);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Full width with content height, so the dialog spans the bottom edge of the screen.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);

        mPayValueTV = (TextView) findViewById(R.id.pay_value);
        mBalanceTV = (TextView) findViewById(R.id.balance_value);
        mBalancePayRadio = (ImageView) findViewById(R.id.balance_pay_radio);
        mChargeBtn = (TextView) findViewById(R.id.charge_btn);
        mPayBtn = (TextView) findViewById(R.id.pay_btn);
        mBalanceNotEnoughtTip = (TextView) findViewById(R.id.balance_not_enough_tip);
    }

    public void show(final double payValue, final double balance) {
        initView();
        // Views are filled after super.show; their fields were already bound by initView.
        super.show();

        // new BigDecimal(double) keeps the exact binary value, which is then rounded HALF_UP to 2
        // places. doubleValue drops trailing zeros, so 12.5 shows as ¥12.5 and 3.456 as ¥3.46.
        BigDecimal valueFormat = new BigDecimal(payValue);
        mPayValueTV.setText("¥"+valueFormat.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue());

        valueFormat = new BigDecimal(balance);
        mBalanceTV.setText("(剩余" + valueFormat.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "元)");

        // Each show starts with the radio unselected and the pay button grey, whatever the
        // previous state was.
        mCurBalancePayStatus = 0;
        mBalancePayRadio.setImageResource(R.drawable.radio_btn_default);
        mPayBtn.setBackgroundResource(R.drawable.common_gray_btn);

        mBalancePayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With too little balance the radio cannot be selected.
                if (payValue > balance)
                    return;

                if (mCurBalancePayStatus == 0) {
                    mCurBalancePayStatus = 1;
                    mBalancePayRadio.setImageResource(R.drawable.radio_btn_selected);
                    mPayBtn.setBackgroundResource(R.drawable.common_red_btn);
                } else {
                    mCurBalancePayStatus = 0;
                    mBalancePayRadio.setImageResource(R.drawable.radio_btn_default);
                    mPayBtn.setBackgroundResource(R.drawable.common_gray_btn);
                }
            }
        });

        mPayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the balance comparison gates payment.
                if (payValue > balance)
                    return;

                // Dismisses first, then notifies the listener if one was given.
                dismiss();

                if(mListener != null) {
                    mListener.onPay();
                }
            }
        });

        mChargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recharge is offered whatever the balance.
                dismiss();

                if(mListener != null) {
                    mListener.onCharge();
                }
            }
        });

        // Shown exactly when payment is blocked: a price of 50 with a balance of 30 shows it,
        // while a price of 30 with a balance of 30 hides it.
        if (payValue > balance) {
            mBalanceNotEnoughtTip.setVisibility(View.VISIBLE);
        } else {
            mBalanceNotEnoughtTip.setVisibility(View.GONE);
        }
    }
}
