/*
 * Builds one editable verify step row for the mission-modify screen and turns its text back into a
 * publishable step. Either createView, for a new empty row, or bindView, for a row prefilled from
 * an existing TaskDetail step, has to run first. Only those two inflate the layout and assign
 * contentInput, countText and indexText, which showIndex and toPublishStep read. The row's delete
 * button removes the view from the shared container and then passes this step to the
 * MissionModifyView listener through onVerifyAdded. The counter beside the input shows the current
 * length against 30, e.g. "12/30".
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
import com.solberel.detail.TaskDetail;
import com.solberel.publish.TaskInfo;

public class VerifyItemView extends MissionStep {
    private View view;
    private EditText contentInput;
    private Context context;
    private ViewGroup container;
    private MissionModifyView listener;
    private TextView countText = null;
    private TextView indexText = null;

    public VerifyItemView(Context context, ViewGroup container, MissionModifyView listener) {
        // 验证类步骤
        super(3);
        this.context = context;
        this.listener = listener;
        this.container = container;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public TaskInfo.TaskStep toPublishStep() {
        // The step is filled in before the content is checked, so an empty input returns null
        // rather than a step with blank content.
        TaskInfo.TaskStep ret = new TaskInfo.TaskStep();
        String content = contentInput.getText().toString();
        ret.type = "verify";
        // Uses the index last stored by showIndex. bindView only displays taskStep.stepOrder and
        // does not store it.
        ret.stepOrder = "" + getStepIndex();
        ret.stepContent = content;
        ret.stepUrl = "";

        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return ret;
    }

    @Override
    public void showIndex(int index) {
        indexText.setText("" + index);
        setStepIndex(index);
    }

    public View createView() {
        // Inflated with no parent and left unattached, so the caller must add the returned view to
        // the container; the delete handler later removes it from there.
        view = LayoutInflater.from(context).inflate(R.layout.add_mission_verify, null, false);
        countText = view.findViewById(R.id.text_edit_count);

        ImageView close = view.findViewById(R.id.delete_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(view);
                listener.onVerifyAdded(VerifyItemView.this);
            }
        });

        indexText = view.findViewById(R.id.mission_index);
        indexText.setText("" + getStepIndex());

        contentInput = view.findViewById(R.id.verify_input);
        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length of the whole current text, so typing "abc" gives "3/30"; this
                // only displays the count and does not stop longer input.
                countText.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }

    public View bindView(TaskDetail.TaskStep taskStep) {
        view = LayoutInflater.from(context).inflate(R.layout.add_mission_verify, null, false);
        countText = view.findViewById(R.id.text_edit_count);
        contentInput = view.findViewById(R.id.verify_input);

        indexText = view.findViewById(R.id.mission_index);
        indexText.setText("" + taskStep.stepOrder);

        // The text is set before the watcher below is registered, so this prefill does not update
        // the counter; the counter is set directly at the end of the method instead.
        contentInput.setText(taskStep.stepContent);

        ImageView close = view.findViewById(R.id.delete_btn);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(view);
                listener.onVerifyAdded(VerifyItemView.this);
            }
        });

        contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countText.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // For a stepContent of "hello" this shows "5/30"; a null stepContent throws here.
        countText.setText(taskStep.stepContent.length() + "/30");

        return view;
    }
}
