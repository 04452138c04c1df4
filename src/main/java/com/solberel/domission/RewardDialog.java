/*
 * A dialog that tells the user the expected cash reward. show formats the amount and stores a
 * listener, and the confirm button closes the dialog and then notifies that listener.
 */
package com.solberel.domission;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solberel.R;

import java.math.BigDecimal;

public class RewardDialog extends Dialog {

    public RewardDialog(Context context) {
        super(context);
        initView();
    }

    public interface OnConfirmListener {
        public void onConfirm();
    }

    private TextView mConfirmBtn = null;

    private TextView mTipTV = null;
    private OnConfirmListener mListener = null;

    private void initView() {
        setContentView(R.layout.mission_reward_tip_dialog);
        mConfirmBtn = findViewById(R.id.confirm_btn);
        mTipTV = findViewById(R.id.reward_tip);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then calls the listener if one was given to show; with a null
                // listener the tap just closes the dialog.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });

        // Tapping outside the dialog does not close it. The window fills the screen width, wraps
        // its content height and is centred.
        setCanceledOnTouchOutside(false);
        Window win=this.getWindow();
        win.setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);

        // 透明背景, 取消dialog的默认边框
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setGravity(Gravity.CENTER);
    }

    public void show(double reward, OnConfirmListener listener) {
        mListener = listener;
        // Rounds half up to two decimals; for example, 3.456 gives "3.46" and 12 gives "12.00".
        // Each call replaces the previous listener.
        mTipTV.setText("预计获得现金" + new BigDecimal(reward).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "元");
        super.show();
    }
}
