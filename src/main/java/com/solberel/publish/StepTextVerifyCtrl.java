/*
 * Drives one text-only verification step card: it inflates the card, shows a length counter
 * against 30 and builds a step of type "verify" from the text box. With no image to upload, both
 * image callbacks do nothing. Each getStepBean call builds a new Step whose order is read from
 * getStepOrder. getStepView must run before setOrder or getStepBean, since both use views it looks
 * up.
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

public class StepTextVerifyCtrl extends StepBaseCtrl {
    private Context mContext = null;
    private ViewGroup mRootView = null;
    private View mContentView = null;
    private EditText mDescInput = null;
    private TextView mTextVerifyLimitTV = null;
    private TextView mStepOrderTV = null;
    private IPublishView mPublishView = null;

    public StepTextVerifyCtrl(
            Context context, ViewGroup rootView, IPublishView publishView) {
        super(3);

        mContext = context;
        mRootView = rootView;
        mPublishView = publishView;
    }

    @Override
    public void setOrder(int order) {
        mStepOrderTV.setText("" + order);
        // The order is stored through setStepOrder rather than in a bean, and getStepBean reads it
        // back at build time.
        setStepOrder(order);
    }

    @Override
    public View getStepView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.publish_step_item_text_verify, null, false);
        mTextVerifyLimitTV = mContentView.findViewById(R.id.text_verify_limit_text);

        // 删除按钮点击事件
        ImageView deleteView = mContentView.findViewById(R.id.delete_btn);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card removes itself from the container, then the publish view is told to
                // drop this controller.
                mRootView.removeView(mContentView);
                mPublishView.onTextVerifyStepDelete(StepTextVerifyCtrl.this);
            }
        });

        // 序号显示
        mStepOrderTV = mContentView.findViewById(R.id.step_order);
        mStepOrderTV.setText("" + getStepOrder());

        // 说明文字输入监听
        mDescInput = mContentView.findViewById(R.id.desc_input);
        mDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length against 30, e.g. "12/30", without limiting the text.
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
        // A fresh Step on each call, so beans returned earlier are not changed afterwards.
        PublishBodyBean.Step stepBean = new PublishBodyBean.Step();
        String desc = mDescInput.getText().toString();
        stepBean.type = "verify";
        stepBean.stepOrder = "" + getStepOrder();
        stepBean.stepContent = desc;
        stepBean.stepUrl = "";

        // Empty text yields null; stepUrl is always "" for this step.
        return TextUtils.isEmpty(desc) ? null : stepBean;
    }

    @Override
    public boolean isStepValid() {
        // Any non-null bean has non-empty text, so validity depends only on whether the box has
        // text.
        PublishBodyBean.Step step = getStepBean();
        if (step == null) {
            return false;
        }
        return !TextUtils.isEmpty(step.stepContent);
    }

    /**
     * This step takes no image, so picker results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onAddTakedPhoto(Uri fileUri) {

    }
}
