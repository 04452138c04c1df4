/*
 * Centered confirmation pop-up for a successful super-master application, with a single OK button
 * that closes it.
 */
package com.solberel.supermaster;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solberel.R;

public class SuperMasterApplySuccessDialog extends Dialog {
    private TextView mOKBtn = null;

    public SuperMasterApplySuccessDialog(Context context) {
        super(context);

        initView();
    }

    /**
     * Called from the constructor after super, so the layout and the listener are in place before
     * the dialog is shown.
     */
    private void initView() {
        setContentView(R.layout.super_master_apply_success_dialog);
        mOKBtn = (TextView)findViewById(R.id.ok_btn);
        mOKBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Tapping outside also dismisses it. The window spans the full width, wraps its height,
        // has a transparent background and is centered.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.CENTER);
    }
}
