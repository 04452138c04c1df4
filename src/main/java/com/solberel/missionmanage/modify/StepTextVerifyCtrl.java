/*
 * Builds one text-verify step card: an input with a 30-character counter and a button that deletes
 * the whole card. instanceStepView fills the card from an existing detail step, while getStepView
 * builds an empty one; both rebind the view fields, so later calls act on the newest view.
 * getStepBean builds a new bean on each call from the current text and the base order, and no step
 * data is kept between calls. onActivityResult does nothing.
 */
package com.solberel.missionmanage.modify;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.detail.MissionDetailBean;
import com.solberel.publish.PublishBodyBean;

/**
 * 文字验证
 */

public class StepTextVerifyCtrl extends StepBaseCtrl{
    private Context mContext;
    private ViewGroup mRootView;
    private View mContentView;
    private TextView mTextVerifyLimitTV = null;
    private TextView mStepOrderTV = null;
    private IMissionModifyView mMissionModifyView = null;
    private EditText mDescInput;
    public StepTextVerifyCtrl(Context context, ViewGroup rootView, IMissionModifyView view) {
        super(3);
        mContext = context;
        mRootView = rootView;
        mMissionModifyView = view;
    }

    public View instanceStepView(MissionDetailBean.Step step){
        // Only the detail step's order and content are used here; its title, URL and type are not
        // kept anywhere.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.publish_step_item_text_verify, null, false);
        // 左侧描述文字, 这里装进来， 便于后面的textwatch更新.
        mTextVerifyLimitTV = (TextView) mContentView.findViewById(R.id.text_verify_limit_text);    // 输入框下方的限制描述
        mDescInput = (EditText) mContentView.findViewById(R.id.desc_input);
        mStepOrderTV = (TextView) mContentView.findViewById(R.id.step_order);
        // The label shows the detail order, but the base order that getStepBean reads changes only
        // through setOrder.
        mStepOrderTV.setText("" + step.stepOrder);
        // Text is set before the watcher is added, so the counter is set directly at the end of
        // this method.
        mDescInput.setText(step.stepContent);
        // 删除整个步骤view按钮
        ImageView delBtn = (ImageView) mContentView.findViewById(R.id.delete_btn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the card from the container first, then reports this controller to the
                // view layer.
                mRootView.removeView(mContentView);
                mMissionModifyView.onTextVerifyStepDelete(StepTextVerifyCtrl.this);
            }
        });
        mDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length against 30, for example 7 characters gives "7/30"; the input is
                // not cut here.
                mTextVerifyLimitTV.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // For example, content "abcd" gives "4/30".
        mTextVerifyLimitTV.setText(step.stepContent.length() + "/30");
        return mContentView;
    }

    @Override
    public void setOrder(int order) {
        // Updates the label and the base order together, so the label matches the order
        // getStepBean writes.
        mStepOrderTV.setText("" + order);
        setStepOrder(order);
    }

    @Override
    public View getStepView() {
        // Same layout as instanceStepView, but no initial text is set and the counter keeps its
        // layout text until the first edit.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.publish_step_item_text_verify, null, false);
        // 左侧描述文字, 这里装进来， 便于后面的textwatch更新.
        mTextVerifyLimitTV = (TextView) mContentView.findViewById(R.id.text_verify_limit_text);    // 输入框下方的限制描述
        // 删除整个步骤view按钮
        ImageView delBtn = (ImageView) mContentView.findViewById(R.id.delete_btn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRootView.removeView(mContentView);
                mMissionModifyView.onTextVerifyStepDelete(StepTextVerifyCtrl.this);
            }
        });

        // 步骤标签
        mStepOrderTV = (TextView) mContentView.findViewById(R.id.step_order);
        mStepOrderTV.setText("" + getStepOrder());
        mDescInput = (EditText) mContentView.findViewById(R.id.desc_input);
        mDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mTextVerifyLimitTV.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return mContentView;
    }

    @Override
    public PublishBodyBean.Step getStepBean() {
        // A new bean on each call, so changes to a returned bean do not carry over to the next
        // call.
        PublishBodyBean.Step step = new PublishBodyBean.Step();
        String str = mDescInput.getText().toString();
        // The type is always "verify" and the URL is always empty, since this card has no image.
        step.type = "verify";
        step.stepOrder = "" + getStepOrder();
        step.stepContent = str;
        step.stepUrl = "";

        // Only the text is needed; TextUtils.isEmpty checks length alone, so whitespace-only text
        // still yields a bean.
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        return step;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

}
