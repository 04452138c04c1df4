/*
 * Centered dialog with a transparent background, built from super_buyer_tip_dialog and closed by
 * its close button or a tap outside. Both constructors run the same setup in initView, and the
 * close button's handler is attached in show.
 */
package com.solberel.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.solberel.R;

public class SuperBuyerTipDialog extends Dialog {
    private ImageView mCloseBTN;

    public SuperBuyerTipDialog(Context context) {
        super(context);
        initView();
    }

    public SuperBuyerTipDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.super_buyer_tip_dialog);
        mCloseBTN = (ImageView) findViewById(R.id.close_btn);

        setCanceledOnTouchOutside(true);
        Window win = getWindow();
        // Wrap-content size and a transparent background make the window take the layout's own
        // size and shape.
        win.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        win.setBackgroundDrawable(new ColorDrawable(0));
        win.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        // The listener is set on every show, but each call replaces the previous one, so repeated
        // shows add no duplicates.
        mCloseBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SuperBuyerTipDialog.this.dismiss();
            }
        });
        super.show();
    }
}
