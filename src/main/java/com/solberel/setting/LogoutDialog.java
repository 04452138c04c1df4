/*
 * Shows a logout confirmation dialog with a cancel and a confirm button, and reports the user's
 * choice through OnActionListener. Both constructors run initView, which inflates the layout and
 * sets up the window, so the button fields exist before show(listener) attaches click handlers.
 * Either button closes the dialog first and then calls the matching listener method.
 */
package com.solberel.setting;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solberel.R;

/**
 * 退出登录提示框
 */
public class LogoutDialog extends Dialog {

    /**
     * Looked up once in initView; each show(listener) call replaces their click handlers, so only
     * the most recent listener is notified.
     */
    private TextView mCancleBtn;
    private TextView mConfirmBtn;

    public LogoutDialog(Context context) {
        super(context);
        initView();
    }

    public LogoutDialog(Context context, int theme) {
        super(context, theme);
        initView();
    }

    private void initView() {
        setContentView(R.layout.logout_dialog);
        mCancleBtn = (TextView) findViewById(R.id.cancle_btn);
        mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);
        // Tapping outside cancels the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
        final Window window = getWindow();
        // Full width, content height and a transparent window background, so only the layout's own
        // drawing shows, centred on screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
    }

    /**
     * A null listener is allowed; the buttons then only dismiss the dialog.
     */
    public void show(final OnActionListener listener) {
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutDialog.this.dismiss();
                if (listener != null) {
                    listener.onCancle();
                }
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogoutDialog.this.dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        super.show();
    }

    public interface OnActionListener {

        void onCancle();

        void onConfirm();
    }

}
