/*
 * Controller for one picture-and-text step on the modify screen. It builds the step view either
 * from an existing detail step through instanceStepView or blank through getStepView. It sends
 * add-image and delete clicks to IMissionModifyView, and it uploads the photo that comes back
 * through onActivityResult. At submit time getStepBean merges the typed text with the image held
 * in mStepBean or mOSSObj. A view must be built before setOrder or getStepBean are called, since
 * only the builders assign the widgets.
 */
package com.solberel.missionmanage.modify;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.aliyunoss.OSSObject;
import com.solberel.detail.MissionDetailBean;
import com.solberel.publish.PublishBodyBean;
import com.solberel.publish.PublishDataManager;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StepPicTextCtrl extends StepBaseCtrl {

    private View mContentView;
    private EditText mDescInput;

    private RelativeLayout mAddImgBtn = null;
    private ImageView mImgView = null;
    private ImageView mDeleteImgBtn = null;
    private ImageView mDeleteBtn = null;
    private TextView mStepOrderTV = null;
    private ViewGroup mRootView = null;
    private TextView mExplainLimitTV = null;

    private Context mContext;

    private IMissionModifyView mMissionModifyView = null;
    /**
     * Bean returned by getStepBean; instanceStepView fills it from detail data, setStepBean
     * replaces it, and its stepUrl is cleared when the image is deleted.
     */
    private PublishBodyBean.Step mStepBean = null;
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Result of the latest successful upload; when set, its publicUrl takes precedence over
     * mStepBean.stepUrl in getStepBean.
     */
    private OSSObject mOSSObj = null;

    public StepPicTextCtrl(Context context, ViewGroup rootView,
                           IMissionModifyView missionModifyView) {
        super(STEP_TYPE_PIC_TEXT);
        mContext = context;
        mRootView = rootView;
        mMissionModifyView = missionModifyView;
        mStepBean = new PublishBodyBean.Step();
    }

    /**
     * Builds the view for a step loaded from existing mission detail, copying its fields into
     * mStepBean and showing its order, text and image; the numeric stepOrder becomes a string for
     * the publish bean.
     */
    public View instanceStepView(MissionDetailBean.Step stepBean) {
        mStepBean.stepContent = stepBean.stepContent;
        mStepBean.stepOrder = "" + stepBean.stepOrder;
        mStepBean.stepTitle = stepBean.stepTitle;
        mStepBean.stepUrl = stepBean.stepUrl;
        mStepBean.type = stepBean.type;

        // Inflated without a parent; the delete handler removes it from mRootView, so the caller
        // is expected to add the returned view there.
        mContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.publish_step_item_pic_text, null, false);
        mExplainLimitTV = mContentView.findViewById(R.id.pic_text_explain_limit);
        mStepOrderTV = mContentView.findViewById(R.id.step_order);
        mImgView = mContentView.findViewById(R.id.img);
        mDescInput = mContentView.findViewById(R.id.desc_input);
        mAddImgBtn =  mContentView.findViewById(R.id.add_img_btn);
        mDeleteImgBtn = mContentView.findViewById(R.id.delete_img_btn);
        mDeleteBtn = mContentView.findViewById(R.id.delete_btn);

        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The screen can veto deletion; on false the view stays and onPicTextStepDelete is
                // not called.
                if (!mMissionModifyView.checkPicTextStepCount()) {
                    return;
                }
                // The view is detached first, then the screen is told so it can drop this
                // controller.
                mRootView.removeView(mContentView);
                mMissionModifyView.onPicTextStepDelete(StepPicTextCtrl.this);
            }
        });

        mStepOrderTV.setText("" + stepBean.stepOrder);
        mDescInput.setText(stepBean.stepContent);

        // An empty stepUrl hides the image and its delete button; otherwise Glide loads the remote
        // URL into the image view.
        if (TextUtils.isEmpty(stepBean.stepUrl)) {
            mImgView.setVisibility(View.GONE);
            mDeleteImgBtn.setVisibility(View.GONE);
        } else {
            mImgView.setVisibility(View.VISIBLE);
            mDeleteImgBtn.setVisibility(View.VISIBLE);

            Glide.with(mContext)
                    .load(stepBean.stepUrl)
                    .into(mImgView);
        }

        // 输入框
        mDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence input, int i, int i1, int i2) {
                mExplainLimitTV.setText(input.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Initial counter for prefilled text, so 35 characters shows 35/200; stepContent must be
        // non-null here because its length is read directly, and the watcher only displays the
        // count.
        mExplainLimitTV.setText(stepBean.stepContent.length() + "/200");

        mAddImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMissionModifyView.onPicTextStepAddImg(StepPicTextCtrl.this);
            }
        });

        // Clearing both stepUrl and mOSSObj makes getStepBean report no image.
        mDeleteImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgView.setVisibility(View.GONE);
                mDeleteImgBtn.setVisibility(View.GONE);
                mStepBean.stepUrl = "";
                mOSSObj = null;
            }
        });

        return mContentView;
    }

    @Override
    public View getStepView() {
        // Builds a blank view for a newly added step, labelled with getStepOrder(); nothing is
        // prefilled, and this delete handler does not consult checkPicTextStepCount.
        mContentView = LayoutInflater.from(mContext)
                .inflate(R.layout.publish_step_item_pic_text, null, false);
        mExplainLimitTV = mContentView.findViewById(R.id.pic_text_explain_limit);
        mDeleteBtn = mContentView.findViewById(R.id.delete_btn);
        mDeleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRootView.removeView(mContentView);
                mMissionModifyView.onPicTextStepDelete(StepPicTextCtrl.this);
            }
        });

        mStepOrderTV = mContentView.findViewById(R.id.step_order);
        mStepOrderTV.setText("" + getStepOrder());

        mImgView = mContentView.findViewById(R.id.img);
        mDescInput = mContentView.findViewById(R.id.desc_input);
        mAddImgBtn =  mContentView.findViewById(R.id.add_img_btn);
        mDeleteImgBtn = mContentView.findViewById(R.id.delete_img_btn);

        mDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence input, int i, int i1, int i2) {
                mExplainLimitTV.setText(input.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mAddImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMissionModifyView.onPicTextStepAddImg(StepPicTextCtrl.this);
            }
        });

        mDeleteImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgView.setVisibility(View.GONE);
                mDeleteImgBtn.setVisibility(View.GONE);
                mStepBean.stepUrl = "";
                mOSSObj = null;
            }
        });

        return mContentView;
    }

    /**
     * Replaces mStepBean with a fresh copy instead of writing into the existing one, so a bean
     * returned earlier by getStepBean keeps its values.
     */
    public void setStepBean(MissionDetailBean.Step stepBean) {
        PublishBodyBean.Step mStep = new PublishBodyBean.Step();
        mStep.type = stepBean.type;
        mStep.stepOrder = "" + stepBean.stepOrder;
        mStep.stepTitle = stepBean.stepTitle;
        mStep.stepContent = stepBean.stepContent;
        mStep.stepUrl = stepBean.stepUrl;

        mStepBean = mStep;
    }

    /**
     * Needs a built view because mStepOrderTV is only assigned by the builders; it updates both
     * the label and the stored order that getStepBean writes into the bean.
     */
    @Override
    public void setOrder(int order) {
        mStepOrderTV.setText("" + order);
        setStepOrder(order);
    }

    /**
     * Reads the input at call time and always sets type to desp. With no new upload, an earlier
     * stepUrl is kept. After the image delete button, both image sources are empty, so empty text
     * then makes this return null.
     */
    @Override
    public PublishBodyBean.Step getStepBean() {
        String descInput = mDescInput.getText().toString();
        mStepBean.type = "desp";
        mStepBean.stepOrder = "" + getStepOrder();
        mStepBean.stepContent = descInput;
        mStepBean.stepUrl = (mOSSObj == null ? mStepBean.stepUrl : mOSSObj.publicUrl);

        if (TextUtils.isEmpty(descInput)
                && TextUtils.isEmpty(mStepBean.stepUrl)) {
            return null;
        }
        return mStepBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first photo of the picker result is used; requestCode and resultCode are not
        // checked, so the caller must forward only results meant for this step.
        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        Photo photo = resultPhotos.get(0);
        uploadImg(photo.uri);
    }

    private void uploadImg(Uri uri) {
        // The upload runs on the IO scheduler and its results arrive on the main thread, so the
        // callbacks may touch views; the subscription is kept in mSubs. The loading indicator
        // appears when subscribed and is hidden in both onError and onNext.
        mSubs.add(new PublishDataManager(mContext)
                .uploadImg(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mMissionModifyView.showLoading("图片上传中, 请稍后...");
                    }
                })
                .subscribe(new Subscriber<OSSObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mMissionModifyView.hideLoading();
                        mMissionModifyView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(OSSObject ossObject) {
                        mMissionModifyView.hideLoading();
                        // A failed upload leaves mOSSObj and stepUrl at their earlier values, and
                        // the image views show whether an earlier image is still kept.
                        if (null == ossObject || TextUtils.isEmpty(ossObject.publicUrl)) {
                            mMissionModifyView.showErrTip("图片上传失败");
                            boolean hasImg = mOSSObj != null || !TextUtils.isEmpty(mStepBean.stepUrl);
                            mImgView.setVisibility(hasImg ? View.VISIBLE : View.GONE);
                            mDeleteImgBtn.setVisibility(hasImg ? View.VISIBLE : View.GONE);
                            return;
                        }
                        mMissionModifyView.showErrTip("图片上传成功");
                        // Storing the upload makes its publicUrl win over mStepBean.stepUrl in
                        // getStepBean.
                        mOSSObj = ossObject;
                        mImgView.setVisibility(View.VISIBLE);
                        mDeleteImgBtn.setVisibility(View.VISIBLE);

                        Glide.with(mContext)
                                .load(mOSSObj.publicUrl)
                                .into(mImgView);
                    }
                }));
    }
}
