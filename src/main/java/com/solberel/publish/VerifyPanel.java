/*
 * Publish step panel for a "verify" step: a single text input whose text becomes the step content.
 * It picks no images, so both image callbacks do nothing. buildParam creates a fresh TaskStep on
 * every call, typed "verify", ordered by getIndex and with an empty URL. It returns null for empty
 * text, and isComplete is just that check. createView must run first because it sets inputEdit and
 * indexText.
 */
package com.solberel.publish;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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

public class VerifyPanel extends PublishStep {
    private Context context;
    private ViewGroup container;
    private EditText inputEdit;
    private TextView countText = null;
    private TextView indexText = null;
    private View view;
    private TaskView host = null;

    public VerifyPanel(Context context, ViewGroup container, TaskView host) {
        super(3);
        this.context = context;
        this.container = container;
        this.host = host;
    }

    @Override
    public void onUriPicked(Uri uri) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public TaskInfo.TaskStep buildParam() {
        // A new item per call, so results from earlier calls are not changed later.
        TaskInfo.TaskStep item = new TaskInfo.TaskStep();
        String content = inputEdit.getText().toString();

        item.type = "verify";
        // stepOrder comes from getIndex, which is why bindIndex also calls setIndex.
        item.stepOrder = getIndex() + "";
        item.stepContent = content;
        item.stepUrl = "";
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        return item;
    }

    @Override
    public boolean isComplete() {
        TaskInfo.TaskStep param = buildParam();
        if (param == null) {
            return false;
        }
        if (!TextUtils.isEmpty(param.stepContent)) {
            return true;
        }
        return false;
    }

    @Override
    public void bindIndex(int index) {
        indexText.setText(index + "");
        // Keeps the stored index in step with the label so the next buildParam reports the same
        // order shown on screen.
        setIndex(index);
    }

    public View createView() {
        view = LayoutInflater.from(context).inflate(R.layout.reward_verify_item, null, false);
        countText = (TextView) view.findViewById(2131231836);
        ImageView deleteImage = (ImageView) view.findViewById(R.id.iv_delete);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                container.removeView(VerifyPanel.this.view);
                // Removes this panel's root view and passes this step to the host's template
                // detail.
                host.showTemplateDetail(VerifyPanel.this);
            }
        });
        indexText = (TextView) view.findViewById(R.id.index);
        indexText.setText(getIndex() + "");

        inputEdit = (EditText) view.findViewById(R.id.content_edit);

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length against 30, e.g. 7 characters gives "7/30".
                countText.setText(s.length() + "/30");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        return view;
    }
}
