/*
 * Shows the dialog_invite layout as a centred dialog with a close button and a share button. A
 * share tap is passed to the SuperMasterView given to the constructor, and SuperMasterActivity
 * answers it by starting its share screen.
 */
package com.solberel.supermaster;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solberel.R;

public class ShareInviteDialog extends Dialog {
    private TextView btnClose = null;
    private TextView btnShare = null;


    /**
     * Receives onShareRequested, so it must be non-null before the share button is tapped.
     */
    private SuperMasterView view = null;


    public ShareInviteDialog(Context context, SuperMasterView view) {
        super(context);

        this.view = view;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_invite);
        btnClose = (TextView) findViewById(R.id.btn_close);
        btnShare = (TextView) findViewById(R.id.btn_share);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first so it does not stay on top of whatever
                // onShareRequested opens.
                dismiss();
                view.onShareRequested();
            }
        });

        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();

        // -1 and -2 give full width and content height.
        dialogWindow.setLayout(-1, -2); // 宽高
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER); // 位置
    }

}
