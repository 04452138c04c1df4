/*
 * Shows a centered, full-width dialog built from the ddyou_dialog_task layout, and its confirm
 * button simply dismisses it. All setup happens in the constructor, so the dialog is ready to show
 * once it is created.
 */
package com.solberel.missionmanage.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.solberel.R;

public class TaskDialog extends Dialog {
    private TextView confirmButton;


    public TaskDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        int contentView = R.layout.ddyou_dialog_task;
        // 设置自定义的View
        setContentView(contentView);

        int resIdTitle = R.id.content;
        TextView tvTitle = (TextView) findViewById(resIdTitle);


        int resIdCancel = R.id.confirm_button;
        confirmButton = (TextView) findViewById(resIdCancel);


        // Outside touches no longer dismiss it, but the back key still cancels because
        // setCancelable is left at its default.
        setCanceledOnTouchOutside(false);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TaskDialog.this.dismiss();
            }
        });


        // 设置宽高
        Window dialogWindow = getWindow();
        // Width fills the screen and height wraps the content. The transparent background removes
        // the default window background, so only the layout's own background shows.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置位置（居中）
        dialogWindow.setGravity(Gravity.CENTER);
    }


}
