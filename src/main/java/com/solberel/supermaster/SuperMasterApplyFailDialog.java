/*
 * Centered pop-up shown after a failed super-master application. The cancel button only closes it,
 * while the invite button closes it and then asks the supplied ISuperMasterView to start sharing.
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

public class SuperMasterApplyFailDialog extends Dialog {
    private TextView mCancleBtn = null;
    private TextView mInviteBtn = null;
    /**
     * Receives onDoShare when the invite button is tapped, and is held for the dialog's whole
     * life.
     */
    private ISuperMasterView mView = null;

    public SuperMasterApplyFailDialog(Context context, ISuperMasterView view) {
        super(context);
        mView = view;
        initView();
    }

    private void initView() {
        setContentView(R.layout.super_master_apply_fail_dialog);
        mCancleBtn = (TextView)findViewById(R.id.cancle_btn);
        mInviteBtn = (TextView)findViewById(R.id.invite_btn);
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        mInviteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs first, so the dialog is gone before the view starts the share flow.
                dismiss();
                mView.onDoShare();
            }
        });

        // Tapping outside closes the dialog without calling onDoShare.
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // The window spans the full width, wraps its height, has a transparent background and is
        // centered.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        window.setGravity(Gravity.CENTER);
    }
}
