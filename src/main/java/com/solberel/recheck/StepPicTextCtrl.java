/*
 * Controller for a read-only picture-and-text step. It shows the step's order number, description
 * and optional image from the task-detail bean, and opens ImagePreview with the image URL on tap.
 * It holds no user input, so getDoMissionStep returns null and the photo, saved-step and
 * activity-result hooks do nothing. The presenter therefore leaves this step out of submissions.
 */
package com.solberel.recheck;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberel.R;
import com.solberel.detail.MissionDetailBean;
import com.solberel.bigimg.library.ImagePreview;

public class StepPicTextCtrl extends StepBaseCtrl {
    private Context mContext = null;
    private View mContentView = null;
    private TextView mStepOrderTV = null;
    private MissionDetailBean.Step mStepBean = null;
    public StepPicTextCtrl(Context context,MissionDetailBean.Step step) {
        super(STEP_TYPE_PIC_TEXT);
        mContext = context;
        mStepBean = step;
    }

    @Override
    public View getStepView() {
        // Inflates a fresh view on every call and replaces mContentView and mStepOrderTV, so only
        // the latest view is tracked.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.do_mission_step_pic_text,null);
        mStepOrderTV = (TextView) mContentView.findViewById(R.id.step_order);
        ImageView imgView = (ImageView) mContentView.findViewById(R.id.img);
        TextView descView = (TextView) mContentView.findViewById(R.id.desc);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stepUrl is read at click time, so the preview uses the bean's current URL.
                ImagePreview.getInstance().setContext(mContext).setImage(mStepBean.stepUrl).start();
            }
        });
        mStepOrderTV.setText("" + mStepBean.stepOrder);
        descView.setText(mStepBean.stepContent);
        // A null or empty URL hides the image instead of asking Glide to load it.
        if (TextUtils.isEmpty(mStepBean.stepUrl)) {
            imgView.setVisibility(View.GONE);
        } else {
            imgView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mStepBean.stepUrl).into(imgView);
        }
        return mContentView;
    }

    @Override
    public void onAddTakedPhoto(Uri uri) {

    }

    @Override
    public void onShowDoMissionStep(DoMissionStepsBean.Step doMissionStep) {

    }

    @Override
    public void setOrder(int order) {
        // Changes the bean only; the order label shows the new number when getStepView is called
        // again.
        mStepBean.stepOrder = order;
    }

    @Override
    public MissionDetailBean.Step getStepBean() {
        return mStepBean;
    }

    @Override
    public DoMissionStepsBean.Step getDoMissionStep() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
