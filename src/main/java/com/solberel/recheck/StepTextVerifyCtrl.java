/*
 * Drives one text-answer step. It shows the step order, uses the step content as the input hint,
 * prefills the last submitted answer and copies whatever is typed into the beans when the host
 * asks for them. getStepView must run before the getters and onShowDoMissionStep, because it
 * creates mDescInput and mDoMissionStep. This step takes no images, so the photo callbacks do
 * nothing.
 */
package com.solberel.recheck;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.detail.MissionDetailBean;

public class StepTextVerifyCtrl extends StepBaseCtrl {

    private View mContentView;
    private TextView mStepOrderTV = null;
    private EditText mDescInput;

    private Context mContext;
    private MissionDetailBean.Step mStepBean = null;
    private DoMissionStepsBean.Step mDoMissionStep =  null;   // commit info

    public StepTextVerifyCtrl(Context context, MissionDetailBean.Step stepBean) {
        // Passes 3 to the base constructor, where StepShortcutCtrl passes 1.
        super(3);
        mContext = context;
        mStepBean = stepBean;
    }

    @Override
    public void setOrder(int order) {
        mStepBean.stepOrder = order;
    }

    @Override
    public View getStepView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.do_mission_step_text_verify, null);
        mStepOrderTV = mContentView.findViewById(R.id.step_order);
        mDescInput = mContentView.findViewById(R.id.desc);

        mStepOrderTV.setText("" + mStepBean.stepOrder);
        // The instruction is only a hint, so it disappears once the user types.
        mDescInput.setHint(mStepBean.stepContent);
        // Filled the same way as in StepShortcutCtrl, with order and id turned into strings.
        mDoMissionStep = new DoMissionStepsBean.Step();
        mDoMissionStep.id = mStepBean.id;
        mDoMissionStep.taskId = mStepBean.taskId;
        mDoMissionStep.taskOrderId = "" + mStepBean.stepOrder;
        mDoMissionStep.stepId = "" + mStepBean.id;
        mDoMissionStep.stepOrder = mStepBean.stepOrder;
        mDoMissionStep.stepType = mStepBean.type;
        mDoMissionStep.stepTitle = mStepBean.stepTitle;
        mDoMissionStep.stepContent = mStepBean.commitInfo != null ? mStepBean.commitInfo.content : null;
        mDoMissionStep.stepUrl = mStepBean.commitInfo != null ? mStepBean.commitInfo.url : null;

        if (mStepBean.commitInfo != null) {
            // 填写之前的内容
            mDescInput.setText(TextUtils.isEmpty(mStepBean.commitInfo.content) ? "" : mStepBean.commitInfo.content);
        }
        return mContentView;
    }

    @Override
    public MissionDetailBean.Step getStepBean() {
        // Overwrites the bean's stepContent, the text used as the hint, with the typed answer; a
        // later getStepView then shows that answer as the hint.
        mStepBean.stepContent = mDescInput.getText().toString();
        return mStepBean;
    }

    @Override
    public DoMissionStepsBean.Step getDoMissionStep() {
        // Read at call time, so the latest typed text is returned.
        mDoMissionStep.stepContent = mDescInput.getText().toString();
        return mDoMissionStep;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAddTakedPhoto(Uri uri) {
        // not used here
    }

    @Override
    public void onShowDoMissionStep(DoMissionStepsBean.Step doMissionStep) {
        // Replaces the object built in getStepView with the caller's, so later getDoMissionStep
        // calls write the typed text into that object.
        mDoMissionStep = doMissionStep;
        mDescInput.setText(mDoMissionStep.stepContent);
    }
}
