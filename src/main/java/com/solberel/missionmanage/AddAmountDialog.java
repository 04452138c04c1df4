/*
 * Sets up a dialog whose content view, centring, transparent background and full-width,
 * content-height window are applied inside show. Because of this, each time the dialog is
 * displayed the layout is set again and any earlier window attributes are replaced.
 */
package com.solberel.missionmanage;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.solberel.R;

public class AddAmountDialog extends Dialog {



    public AddAmountDialog(Context ctx){
        super(ctx);
    }

    /**
     * Called only from show, before the superclass displays the window. MATCH_PARENT width with
     * WRAP_CONTENT height makes the dialog span the screen horizontally while staying as tall as
     * its layout.
     */
    private void initView(){
        setContentView(R.layout.add_mission_amount_dialog_layout);

        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(wlp);

    }

    @Override
    public void show() {
        initView();
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
