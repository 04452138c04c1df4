/*
 * Shows a centered, full-width pop-up built from its layout, with two buttons that each only close
 * it.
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

public class AdvanceMissonNotAccessDialog extends Dialog {
    private TextView mCancleBtn = null;
    private TextView mApplyBtn = null;

    public AdvanceMissonNotAccessDialog(Context context) {
        super(context);

        initView();
    }

    /**
     * Runs from the constructor, so the views exist as soon as the dialog is created. findViewById
     * finds the buttons only because setContentView runs first.
     */
    private void initView() {
        setContentView(R.layout.advance_mission_not_access_dialog);
        mCancleBtn = (TextView)findViewById(R.id.cancle_btn);
        mApplyBtn = (TextView)findViewById(R.id.invite_btn);
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mApplyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Tapping outside the dialog also closes it.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The window spans the full width and wraps its height, and its fully transparent
        // background lets the layout's own shape show. Gravity then centers it on screen.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.CENTER);
    }
}
