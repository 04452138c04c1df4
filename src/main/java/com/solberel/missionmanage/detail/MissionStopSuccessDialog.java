/*
 * Shows a centered, full-width dialog with a confirm button that dismisses it. Unlike the delete
 * dialog, it has no show(String), so callers set the message through getContentTextView before
 * calling the inherited show().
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

public class MissionStopSuccessDialog extends Dialog {
    private TextView mContentView;
    private TextView mConfirmBtn;

    public MissionStopSuccessDialog(Context context) {
        super(context);
        initView();
    }

    public MissionStopSuccessDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView(){
        setContentView(R.layout.mission_stop_success_dialog);
        mContentView = (TextView)findViewById(R.id.content);
        mConfirmBtn = (TextView)findViewById(R.id.confirm_btn);

        // Tapping outside does not close the dialog, so the confirm button, wired once here, is
        // the intended way to dismiss it; the back key is left at the Dialog default.
        setCanceledOnTouchOutside(false);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Window window = this.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Colour 0 is fully transparent, so only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.CENTER);
    }

    public TextView getContentTextView(){
        return mContentView;
    }

    public void setConfirmText(String text){
        mConfirmBtn.setText(text);
    }
}
