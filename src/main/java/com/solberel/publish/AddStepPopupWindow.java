/*
 * Popup menu of three step types a task publisher can add: shortcut, picture-and-text and text
 * verification. Each entry closes the popup and then calls the matching method on the listener set
 * through setOnMenuOptListenr; until one is set, entries only close the popup. The window is 140dp
 * wide, sizes its height to the menu, and takes focus with outside touches enabled.
 */
package com.solberel.publish;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solberel.R;
import com.solberel.util.DensityUtils;

public class AddStepPopupWindow extends PopupWindow {
    private LinearLayout mShortcutBtn = null;
    private LinearLayout mPicTextBtn = null;
    private LinearLayout mTextVerifyBtn = null;
    /**
     * Null until setOnMenuOptListenr is called; it can be replaced at any time because each click
     * reads it afresh.
     */
    private OnMenuOptListenr mListener = null;

    public AddStepPopupWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(DensityUtils.dpToPx(context, 140.0F));
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        // Inflated without a parent, so the menu root's layout parameters are not applied against
        // any container and the popup's own width and height rule.
        View menuView = LayoutInflater.from(context).inflate(R.layout.publish_add_step_menu, null, false);
        mShortcutBtn = (LinearLayout) menuView.findViewById(R.id.shortcut_btn);
        mPicTextBtn = (LinearLayout) menuView.findViewById(R.id.pic_text_btn);
        mTextVerifyBtn = (LinearLayout) menuView.findViewById(R.id.text_verify_btn);
        mShortcutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onAddShortcutStep();
                }
            }
        });
        mPicTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onAddPicTextStep();
                }
            }
        });
        mTextVerifyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onAddTextVerifyStep();
                }
            }
        });

        setContentView(menuView);
    }

    public void setOnMenuOptListenr(OnMenuOptListenr listenr) {
        mListener = listenr;
    }

    public interface OnMenuOptListenr {
        void onAddShortcutStep();
        void onAddPicTextStep();
        void onAddTextVerifyStep();
    }
}
