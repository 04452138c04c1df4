/*
 * Dialog that sets its content layout and configures its window each time it is shown. The window
 * is centred, made full-width with a height that wraps the content, and given a transparent
 * background.
 */
package com.solberel.missionmanage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.solberel.R;

public class MissionRefreshDialog extends Dialog {

    public MissionRefreshDialog(Context context) {
        super(context);
    }

    private void initView() {
        // initView runs on every show(), so the content view is set again each time the dialog
        // appears.
        setContentView(R.layout.add_mission_amount_dialog_layout);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            // ColorDrawable(0) is fully transparent, so only the layout's own background is
            // visible.
            Drawable drawable = new ColorDrawable(0);
            window.setBackgroundDrawable(drawable);
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The width fills the screen while the height wraps the layout's content.
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void show() {
        // The window setup runs before super.show() so that size and gravity are in place when the
        // dialog appears.
        initView();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
