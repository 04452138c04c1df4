/*
 * Bottom-anchored dialog offering two ways to change a profile image: take a photo or pick an
 * existing one, plus a cancel button. Each choice calls the OnOptListenr given at construction and
 * then dismisses; cancel and outside taps only dismiss. The layout is inflated and every click
 * handler wired inside the constructor, so the public button fields are ready as soon as
 * construction returns.
 */
package com.solberel.personalinfo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberel.R;

public class ModifyHeadImgDialog extends Dialog {

    public LinearLayout mTackPhotoBtn = null;
    public LinearLayout mSelectedBtn = null;
    public TextView mCancleBtn = null;
    /**
     * May be null; the click handlers check it, so with a null listener both options just close
     * the dialog.
     */
    private OnOptListenr mListener = null;

    public ModifyHeadImgDialog(Context context, int themeResId, OnOptListenr listener) {
        super(context, themeResId);
        mListener = listener;
        initView();
    }

    public ModifyHeadImgDialog(Context context, OnOptListenr listener) {
        super(context);
        mListener = listener;
        initView();
    }

    private void initView() {
        setContentView(R.layout.modify_head_img_dialog);

        mTackPhotoBtn = (LinearLayout) findViewById(R.id.take_photo_btn);
        mSelectedBtn = (LinearLayout) findViewById(R.id.culm_btb);
        mCancleBtn = (TextView) findViewById(R.id.cancle_btn);
        mCancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyHeadImgDialog.this.dismiss();
            }
        });
        mSelectedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnSelectImg();
                }
                ModifyHeadImgDialog.this.dismiss();
            }
        });
        mTackPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnTackPhoto();
                }
                ModifyHeadImgDialog.this.dismiss();
            }
        });

        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Spans the full screen width and sizes its height to the content, so with bottom gravity
        // it sits like a sheet along the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setGravity(Gravity.BOTTOM);
    }

    public interface OnOptListenr {
        void OnTackPhoto();
        void OnSelectImg();
    }
}
