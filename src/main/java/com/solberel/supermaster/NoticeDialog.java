/*
 * Shows the dialog_notice layout as a centred dialog that closes on its confirm button or on a
 * touch outside. It is fully built in the constructor, so callers only call show().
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

public class NoticeDialog extends Dialog {
    private TextView btnConfirm = null;

    public NoticeDialog(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_notice);
        btnConfirm = (TextView) findViewById(R.id.btn_confirm);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        Window dialogWindow = getWindow();


        // -1 and -2 are MATCH_PARENT for the width and WRAP_CONTENT for the height.
        dialogWindow.setLayout(-1, -2); // 宽高
        // Colour 0 is fully transparent, so only the layout's own background shows.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        dialogWindow.setGravity(Gravity.CENTER); // 位置
    }
}
