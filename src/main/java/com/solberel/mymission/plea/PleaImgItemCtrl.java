/*
 * Manages one image attached to a plea. It keeps the uploaded OSSObject, builds a thumbnail view
 * that loads the object's public URL, and reports delete taps to its owner. The owner creates it
 * and calls instanceView to get a view for its layout. On onImgDelete the owner can read getView
 * and getOssObj to remove both the view and the upload.
 */
package com.solberel.mymission.plea;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.common.aliyunoss.OSSObject;

public class PleaImgItemCtrl {
    public interface OnImgDeleteListener {
        void onImgDelete(PleaImgItemCtrl ctrl);
    }

    private Context mContext = null;
    private OnImgDeleteListener mListener = null;
    private OSSObject mOssObj = null;
    private ImageView mImgView = null;
    private ImageView mDeleteBtn = null;

    private View mView = null;

    public PleaImgItemCtrl(OSSObject ossObj, Context context, OnImgDeleteListener listener) {
        mOssObj = ossObj;
        mContext = context;
        mListener = listener;
    }

    public OSSObject getOssObj() {
        return mOssObj;
    }

    /**
     * Returns null until instanceView has run.
     */
    public View getView() {
        return mView;
    }

    /**
     * Inflates without a parent, so the XML root's layout parameters are not applied and the
     * container it is added to decides its size. Each call builds a new view and replaces mView.
     */
    public View instanceView() {
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.plea_img_item_layout, null);

        mImgView = (ImageView) convertView.findViewById(R.id.img);
        mDeleteBtn = (ImageView) convertView.findViewById(R.id.delete_img_btn);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Passes this controller rather than the view, so the listener can tell which
                    // of several images was deleted.
                    mListener.onImgDelete(PleaImgItemCtrl.this);
                }
            }
        });
        mDeleteBtn.setVisibility(View.VISIBLE);
        mImgView.setVisibility(View.VISIBLE);
        Glide.with(mContext)
                .load(mOssObj.publicUrl)
                .into(mImgView);

        mView = convertView;

        return convertView;
    }
}
