/*
 * A centered confirm-or-cancel dialog built from its own layout. Both buttons close it, and only
 * the confirm button then calls the OnConfirmListener given at construction.
 */
package com.solberel.mymission.report;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solberel.R;

public class ReportBothDialog extends Dialog {
    public interface OnConfirmListener {
        void onConfirm();
    }

    private TextView mConfirmBtn = null;
    private OnConfirmListener mListener = null;

    public ReportBothDialog(Context context, OnConfirmListener listener) {
        super(context);

        mListener = listener;

        initView();
    }

    /**
     * setContentView must come before the findViewById calls, which search the inflated layout.
     */
    private void initView() {
        setContentView(R.layout.report_both_dialog);
        mConfirmBtn = (TextView) findViewById(R.id.confirm_btn);

        TextView cancleBtn = (TextView) findViewById(R.id.cancle_btn);
        cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes whether or not a listener was given.
                dismiss();

                if (mListener != null) {
                    mListener.onConfirm();
                }
            }
        });

        // Taps outside the window are ignored. The back key can still close the dialog, since
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);

        // Fills the screen width and wraps the content height. The transparent background lets the
        // layout's own background show instead of the default dialog frame.
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER);
    }
}
