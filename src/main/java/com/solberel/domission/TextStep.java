package com.solberel.domission;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solberel.R;
import com.solberel.detail.TaskDetail;

/**
 * Text verification step. The text the user types becomes the step's content.
 */
public class TextStep extends MissionStep {
    private EditText inputView;
    private TextView titleView = null;
    private View rootView;

    private TaskDetail.TaskStep step = null;
    private Context context;

    public TextStep(Context context, TaskDetail.TaskStep step) {
        super(TYPE_TEXT);
        this.context = context;
        this.step = step;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void setOrder(int order) {
        step.stepOrder = order;
    }

    /**
     * Copies the current input into step.stepContent on every call, so submitTask always sends the
     * latest text. createView must have run first.
     */
    public TaskDetail.TaskStep readStep() {
        step.stepContent = inputView.getText().toString();
        return step;
    }

    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.step_text, null);
        titleView = rootView.findViewById(R.id.step_title);
        inputView = rootView.findViewById(R.id.txt_content);
        titleView.setText("" + step.stepOrder);
        // The given content is only shown as a hint; the user's input replaces it
        inputView.setHint(step.stepContent);
        // Until readStep runs, content stays empty.
        step.stepContent = "";
        return rootView;
    }
}
