/*
 * Centered, wrap-sized dialog with a message and two buttons, which cannot be closed by tapping
 * outside. Callers may restyle the message through getContentTextView and relabel the buttons,
 * then call show(text, listener), which sets the message, binds both buttons afresh and shows the
 * dialog. Each button dismisses first and then calls the listener's onCancle or onConfirm; with a
 * null listener the buttons only close it.
 */
package com.solberel.publish;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solberel.R;

public class BalanceNotEnoughDialog extends Dialog {
    private TextView mContentView = null;
    private TextView mCancleBtn = null;
    private TextView mConfirmBtn = null;

    public BalanceNotEnoughDialog(Context context) {
        super(context);
        initView();
    }

    public BalanceNotEnoughDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.balance_not_enough_dilaog);
        mContentView = (TextView) findViewById(R.id.content);
        mCancleBtn = (TextView) findViewById(R.id.cancle_btn);
        mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);

        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
    }

    /**
     * Exposes the message view so callers can change its styling; show(text, listener) still
     * overwrites its text.
     */
    public TextView getContentTextView() {
        return mContentView;
    }

    public void setConfirmText(String text) {
        mConfirmBtn.setText(text);
    }

    public void setCancleText(String text) {
        mCancleBtn.setText(text);
    }

    /**
     * Rebinding on every call means the latest listener wins; showing through the inherited
     * no-argument show keeps whatever handlers an earlier call bound, or none.
     */
    public void show(String text, OnActionListener listener) {
        mContentView.setText(text);
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancle();
                }
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        super.show();
    }

    public interface OnActionListener {
        void onConfirm();
        void onCancle();
    }
}
