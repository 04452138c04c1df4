/*
 * Popup menu with three entries, rules, feedback and share, inflated from detail_more_menu and
 * fixed at 116 dp wide with wrap-content height. Each entry closes the popup first and then
 * forwards the tap to an optional OnMenuOptListenr set through setOnMenuOptListenr. With no
 * listener set, a tap only dismisses the popup.
 */
package com.solberel.detail;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.solberel.R;
import com.solberel.util.DensityUtils;

public class MoreMenuPopupWindow extends PopupWindow {
    private LinearLayout mRulesBtn = null;
    private LinearLayout mFeedbackBtn = null;
    private LinearLayout mShareBtn = null;

    private OnMenuOptListenr mListener = null;

    public MoreMenuPopupWindow(Context context) {
        super(context);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(DensityUtils.dpToPx(context, 116.0f));
        // Outside-touchable plus focusable let a tap outside or the back key dismiss the popup;
        // the transparent ColorDrawable gives the window a non-null background, which some
        // platform versions need for outside touches to dismiss it.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0));

        LayoutInflater mInflater = LayoutInflater.from(context);
        View contentView = mInflater.inflate(R.layout.detail_more_menu, null, false);

        mRulesBtn = (LinearLayout) contentView.findViewById(R.id.rules_btn);
        mFeedbackBtn = (LinearLayout) contentView.findViewById(R.id.feedback_btn);
        mShareBtn = (LinearLayout) contentView.findViewById(R.id.share_btn);

        mRulesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the null check means the popup closes whether or not a
                // listener is set.
                dismiss();
                if (null != mListener) {
                    mListener.onRulesClick();
                }
            }
        });
        mFeedbackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mListener) {
                    mListener.onFeedbackClick();
                }
            }
        });
        mShareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mListener) {
                    mListener.onShareClick();
                }
            }
        });

        setContentView(contentView);
    }

    /**
     * Replaces any earlier listener; passing null makes every entry only close the popup.
     */
    public void setOnMenuOptListenr(OnMenuOptListenr listener) {
        mListener = listener;
    }

    public interface OnMenuOptListenr {
        void onRulesClick();
        void onFeedbackClick();
        void onShareClick();
    }
}
