/*
 * Wraps one uploaded refusal image as its own inflated row. The row loads the image from the
 * upload object's public URL and reports taps on its delete button to a listener. The controller
 * keeps the upload object so that the presenter can read its URL when it builds the submission.
 */
package com.solberel.verify.refuse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.common.aliyunoss.OSSObject;

public class RefuseImgCtrl {
    private OSSObject mOSSObj = null;
    private ImageView mImgView = null;
    private ImageView mDeleteBtn = null;
    private Context mContext = null;
    private RelativeLayout mContentView = null;
    private OnItemOptListener mListener = null;

    public interface OnItemOptListener {
        void onDeleteImg(RefuseImgCtrl ctrl);
    }

    public RefuseImgCtrl(Context context, OnItemOptListener listener, OSSObject ossObj) {
        mContext = context;
        mListener = listener;
        mOSSObj = ossObj;

        // Inflated with no parent, so the caller must add getContentView() to a container itself.
        mContentView = (RelativeLayout)LayoutInflater.from(mContext).inflate(R.layout.refuse_dialog_refuse_img_item_layout, null);
        mImgView = (ImageView) mContentView.findViewById(R.id.img);
        mDeleteBtn = (ImageView) mContentView.findViewById(R.id.delete_img_btn);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes the controller, not the clicked view, so the listener can find and
                    // remove this exact entry from the presenter's list.
                    mListener.onDeleteImg(RefuseImgCtrl.this);
                }
            }
        });

        Glide.with(mContext).load(ossObj.publicUrl).into(mImgView);
    }

    public OSSObject getOssObj() {
        return mOSSObj;
    }

    public RelativeLayout getContentView() {
        return mContentView;
    }
}
