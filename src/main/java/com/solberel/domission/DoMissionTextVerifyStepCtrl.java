/*
 * Handles a text-verification step. The view shows the step order and an input whose hint is the
 * step's prompt text, and the typed answer is written back into the same Step's stepContent
 * whenever getStepBean is called.
 */
package com.solberel.domission;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.detail.MissionDetailBean;

public class DoMissionTextVerifyStepCtrl extends DoMissionStepBaseCtrl {

    private Context mContext;
    private View mContentView;

    private TextView mStepOrderTV = null;
    private EditText mDescInput = null;

    private MissionDetailBean.Step mStepBean = null;    // 步骤对象

    public DoMissionTextVerifyStepCtrl(Context context, MissionDetailBean.Step stepBean) {
        super(DoMissionStepBaseCtrl.STEP_TYPE_TEXT_VERIFY);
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
        mStepOrderTV = (TextView) mContentView.findViewById(R.id.step_order);
        mDescInput = (EditText) mContentView.findViewById(R.id.desc);

        mStepOrderTV.setText("" + mStepBean.stepOrder);
        // stepContent holds the prompt only until the reset below; after that it holds the user's
        // answer, or an empty string if getStepBean is never called.
        mDescInput.setHint(mStepBean.stepContent);

        // 初始化为空字符串
        mStepBean.stepContent = "";
        return mContentView;
    }

    /**
     * Depends on getStepView having created mDescInput. The bean is refreshed on every call, so it
     * always carries the current input text.
     */
    @Override
    public MissionDetailBean.Step getStepBean() {
        // 返回前重新保存一次
        mStepBean.stepContent = mDescInput.getText().toString();
        return mStepBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 不作处理
    }
}
