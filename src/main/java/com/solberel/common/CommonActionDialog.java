/*
 * Centered confirm-or-cancel dialog built from the common_action_dialog layout. Both constructors
 * run initView, so the text views exist before any setter is called. show(String,
 * OnActionListener) then fills the content, wires both buttons and displays the dialog. Either
 * button closes the dialog before telling the listener.
 */
package com.solberel.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solberel.R;

public class CommonActionDialog extends Dialog {
    private TextView mContentView;
    private TextView mCancleBtn;
    private TextView mConfirmBtn;

    public CommonActionDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommonActionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * setContentView must run before the findViewById calls, because they return null until the
     * layout is inflated.
     */
    private void initView() {
        setContentView(R.layout.common_action_dialog);
        mContentView = (TextView) findViewById(R.id.content);
        mCancleBtn = (TextView) findViewById(R.id.cancle_btn);
        mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);
        // Outside taps do not close the dialog. A back press still cancels it, and that path
        // reaches neither listener method.
        setCanceledOnTouchOutside(false);
        Window window =getWindow();
        // The window spans the full width and wraps its height. The transparent drawable removes
        // the default window background behind the layout.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
    }

    public TextView getContentTextView() {
        return mContentView;
    }

    /**
     * Button labels persist across later show calls, so they can be set once and reused.
     */
    public void setConfirmText(String text) {
        mConfirmBtn.setText(text);
    }

    public void setCancleText(String text) {
        mCancleBtn.setText(text);
    }

    /**
     * Listeners are replaced on every call, so only the latest listener hears a click. A null
     * listener makes both buttons simply close the dialog.
     */
    public void show(String content, final OnActionListener listener) {
        mContentView.setText(content);
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null) {
                    listener.onCancle();
                }
            }
        });
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null) {
                    listener.onConfirm();
                }
            }
        });
        // Calling Dialog's plain show instead would display whatever content and listeners were
        // set last.
        super.show();
    }

    /**
     * onCancle fires only from the cancel button, never from a back-press cancel.
     */
    public interface OnActionListener{
        void onConfirm();
        void onCancle();
    }
}
