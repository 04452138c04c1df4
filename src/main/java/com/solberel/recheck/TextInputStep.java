/*
 * Collects a text answer for a type 3 step. createView inflates the input field, copies the step's
 * id, order, type and title into a RecheckInfo, and pre-fills any content submitted earlier.
 * getStepData then overwrites the content with the field's current text. createView must run
 * before getStepData, since both input and stepData are created there.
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
import com.solberel.detail.TaskDetail;

public class TextInputStep extends ReviewStep{
    private View view;
    private TextView numberView = null;
    private EditText input;
    private TaskDetail.TaskStep stepInfo = null;
    private RecheckInfo stepData = null;
    private Context context;

    public TextInputStep(Context context, TaskDetail.TaskStep step){
        super(3);
        this.context = context;
        this.stepInfo = step;
    }

    public View createView() {
        view = LayoutInflater.from(context).inflate(R.layout.step_input, null);

        numberView = view.findViewById(R.id.step_number);
        input = view.findViewById(R.id.hint);

        numberView.setText(stepInfo.stepOrder + "");
        input.setHint(stepInfo.stepContent);

        stepData = new RecheckInfo();
        stepData.stepId = "" + stepInfo.id;
        stepData.stepOrder = stepInfo.stepOrder;
        stepData.stepType = stepInfo.type;
        stepData.stepTitle = stepInfo.stepTitle;
        // An earlier submission also supplies its URL, which is sent again along with the step.
        if (stepInfo.submitInfo != null){
            stepData.stepContent = stepInfo.submitInfo.content;
            stepData.stepUrl = stepInfo.submitInfo.url;
        }

        // 之前已经提交过数据时回填
        if (stepInfo.submitInfo != null){
            // When the earlier content is empty the field stays blank, so the hint remains
            // visible.
            input.setText(TextUtils.isEmpty(stepData.stepContent) ? "" : stepInfo.submitInfo.content);
        }

        return view;
    }

    @Override
    public RecheckInfo getStepData() {
        // Reading the text at call time means submitSteps checks the latest edit; an empty field
        // makes it show a toast and stop.
        stepData.stepContent = input.getText().toString();
        return stepData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onImageUri(Uri uri) {

    }
}
