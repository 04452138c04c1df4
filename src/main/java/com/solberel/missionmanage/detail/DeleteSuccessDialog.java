/*
 * Shows a centered, full-width dialog with a message and a single confirm button that dismisses
 * it. The message is passed to show(String), and the confirm label can be changed beforehand
 * through setConfirmText.
 */
package com.solberel.missionmanage.detail;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.solberel.R;

/**
 * 删除提示对话框
 */

public class DeleteSuccessDialog extends Dialog {
    private TextView mContentView;
    private TextView mConfirmBtn;

    public DeleteSuccessDialog(Context context) {
        super(context);
        initView();
    }

    public DeleteSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    /**
     * Both constructors end here, so the layout is inflated before the field lookups, which would
     * return null without it. Tapping outside does not close the dialog.
     */
    private void initView(){
        setContentView(R.layout.common_action_dialog);
        mContentView = (TextView)findViewById(R.id.content);
        mConfirmBtn = (TextView)findViewById(R.id.confirm_btn);

        setCanceledOnTouchOutside(false);
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 is fully transparent, so only the layout's own background is drawn around the
        // content.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
    }

    public TextView getContentTextView(){
        return mContentView;
    }

    public void setConfirmText(String text){
        mConfirmBtn.setText(text);
    }

    public void show(String text){
        mContentView.setText(text);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        super.show();
    }
}
