/*
 * Shows one image in a centered, wrap-content dialog with a transparent window background, and
 * closes on a tap outside it or on the image itself. The layout and view lookup happen once, from
 * the constructor. The tap-to-close listener is attached in show(), so it is set again before
 * every display.
 */
package com.solberel.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.solberel.R;

public class ImageDialog extends Dialog {

    private ImageView imageView = null;

    public ImageDialog(Context context) {
        super(context);
        this.initView();
    }

    private void initView() {
        this.setContentView(R.layout.dialog_large_image);
        imageView = (ImageView) findViewById(R.id.iv_large_image);

        setCanceledOnTouchOutside(true);
        Window w = getWindow();
        w.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        w.setGravity(Gravity.CENTER);
    }

    @Override
    public void show() {
        // Tapping the picture dismisses too, matching the outside-tap cancel set in initView.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        super.show();
    }
}
