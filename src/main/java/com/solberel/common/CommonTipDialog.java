/*
 * Centered dialog with a title, body text and a close icon, built from the common_tip_dialog
 * layout. Both constructors call initView to bind the views and size the window. show(String,
 * String) sets both texts, wires the close icon and displays the dialog, and it reports no result
 * to the caller.
 */
package com.solberel.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solberel.R;

public class CommonTipDialog extends Dialog {
    private TextView mTitleView;
    private TextView mContentView;
    private ImageView mCloseBtn;

    public CommonTipDialog(@NonNull Context context) {
        super(context);
        initView();
    }

    public CommonTipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        setContentView(R.layout.common_tip_dialog);

        mTitleView = (TextView) findViewById(R.id.title);
        mContentView = (TextView) findViewById(R.id.content);
        mCloseBtn = (ImageView) findViewById(R.id.close_btn);

        // Outside taps are ignored, though a back press still dismisses the dialog.
        setCanceledOnTouchOutside(false);
        Window window =getWindow();
        // Unlike CommonActionDialog, this window wraps its content in both directions instead of
        // spanning the screen width.
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.CENTER);
    }

    public void show(String title, String content) {
        mTitleView.setText(title);
        mContentView.setText(content);

        // The listener is set again on every show, and it only dismisses the dialog.
        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.show();
    }


}
