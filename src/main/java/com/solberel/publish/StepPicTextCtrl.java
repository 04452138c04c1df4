/*
 * Drives one picture-and-text step card in the publish form of type "desp". It inflates the card,
 * keeps a live character counter, and lets the user attach one image, which is uploaded and then
 * shown. Deleting the card and picking an image are handed to the IPublishView. A picked or taken
 * image comes back through onActivityResult or onAddTakedPhoto, and both start uploadImg. The
 * upload result is held in mOSSObj, and getStepBean reads it together with the text box at call
 * time. getStepView must run before setOrder, getStepBean or isStepValid, because those use the
 * views it looks up.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.aliyunoss.OSSObject;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StepPicTextCtrl extends StepBaseCtrl {
    private Context mContext = null;
    private ViewGroup mRootView = null;
    private View mContentView = null;
    private RelativeLayout mAddImgBtn = null;
    private ImageView mImgView = null;
    private EditText mDescInput = null;
    private ImageView mDeleteImgBtn = null;
    private TextView mStepOrderTV = null;
    private TextView mExplainLimitTV = null;
    private IPublishView mPublishView = null;
    /**
     * One Step instance per controller, reused and overwritten by setOrder and by each getStepBean
     * call, so every caller holds the same object.
     */
    private PublishBodyBean.Step mStepBean = null;
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Result of the last successful upload, or null when no image is attached; getStepBean derives
     * stepUrl from this field alone.
     */
    private OSSObject mOSSObj = null;

    public StepPicTextCtrl(
            Context context, ViewGroup rootView, IPublishView publishView
    ) {
        super(2);

        mContext = context;
        mRootView = rootView;
        mPublishView = publishView;

        mStepBean = new PublishBodyBean.Step();
    }

    @Override
    public View getStepView() {
        // Each call inflates a fresh card and rebinds every view field, so listeners and setOrder
        // act on the most recently returned view.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.publish_step_item_pic_text, null, false);
        mExplainLimitTV = mContentView.findViewById(R.id.pic_text_explain_limit);

        ImageView deleteView = mContentView.findViewById(R.id.delete_btn);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card removes itself from the container first, then tells the publish view so
                // it can drop this controller.
                mRootView.removeView(mContentView);
                mPublishView.onPicTextStepDelete(StepPicTextCtrl.this);
            }
        });

        mStepOrderTV = mContentView.findViewById(R.id.step_order);
        mStepOrderTV.setText("" + getStepOrder());

        mImgView = mContentView.findViewById(R.id.img);
        mDescInput = mContentView.findViewById(R.id.desc_input);
        mAddImgBtn = mContentView.findViewById(R.id.add_img_btn);
        mDeleteImgBtn = mContentView.findViewById(R.id.delete_img_btn);

        mDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only displays the current length against 200, e.g. 57 characters shows "57/200";
                // nothing here truncates the input.
                mExplainLimitTV.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAddImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The publish view does the picking; the chosen image returns through
                // onActivityResult or onAddTakedPhoto.
                mPublishView.onPicTextStepAddImg(StepPicTextCtrl.this);
            }
        });

        mDeleteImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgView.setVisibility(View.GONE);
                mDeleteImgBtn.setVisibility(View.GONE);

                // Clearing mOSSObj is what keeps the removed image out of later beans, because
                // getStepBean rewrites stepUrl from mOSSObj.
                mStepBean.stepUrl = "";
                mOSSObj = null;
            }
        });

        return mContentView;
    }

    @Override
    public void setOrder(int order) {
        // The order goes both to the badge and into the bean as a string, e.g. 3 becomes "3".
        mStepOrderTV.setText("" + order);
        mStepBean.stepOrder = "" + order;
    }

    @Override
    public PublishBodyBean.Step getStepBean() {
        String desc = mDescInput.getText().toString();

        mStepBean.type = "desp";
        mStepBean.stepContent = desc;
        mStepBean.stepUrl = mOSSObj == null ? "" : mOSSObj.publicUrl;

        // Null when there is neither text nor image, e.g. empty text with mOSSObj null; text "abc"
        // with no image still returns a bean whose stepUrl is "".
        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(mStepBean.stepUrl)) {
            return null;
        }

        return mStepBean;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked, and only the first photo in the result list
        // is uploaded.
        ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        Uri fileUri = photos.get(0).uri;
        uploadImg(fileUri);
    }

    @Override
    public void onAddTakedPhoto(Uri fileUri) {
        uploadImg(fileUri);
    }

    @Override
    public boolean isStepValid() {
        // Calling getStepBean also refreshes mStepBean from the current view state, and any
        // non-null result counts as valid.
        PublishBodyBean.Step step = getStepBean();
        if (step == null) {
            return false;
        }
        return !(TextUtils.isEmpty(step.stepContent) && TextUtils.isEmpty(step.stepUrl));
    }

    private void uploadImg(Uri uri) {
        // A new data manager is made for each upload, and the subscription is collected in mSubs.
        PublishDataManager dataManager = new PublishDataManager(mContext);
        // The upload runs on the io scheduler and results arrive on the main thread, where views
        // may be touched; doOnSubscribe sits below subscribeOn, so the loading dialog appears on
        // the subscribing thread before the upload starts.
        mSubs.add(dataManager.uploadImg(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mPublishView.showLoading("图片上传中, 请稍后...");
                    }
                })
                .subscribe(new Subscriber<OSSObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the dialog closes and the exception message is shown; mOSSObj
                        // and the image keep whatever state they had before.
                        mPublishView.hideLoading();
                        mPublishView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(OSSObject ossObject) {
                        mPublishView.hideLoading();

                        // A null result or an empty publicUrl counts as failure, and mOSSObj is
                        // cleared along with the hidden image.
                        if (ossObject == null || TextUtils.isEmpty(ossObject.publicUrl)) {
                            mPublishView.showErrTip("图片上传失败");
                            mOSSObj = null;
                            mImgView.setVisibility(View.GONE);
                            mDeleteImgBtn.setVisibility(View.GONE);
                        } else {
                            // The success notice is also shown through showErrTip.
                            mPublishView.showErrTip("图片上传成功");
                            mOSSObj = ossObject;
                            mImgView.setVisibility(View.VISIBLE);
                            mDeleteImgBtn.setVisibility(View.VISIBLE);

                            // Glide loads the uploaded copy by its public URL, not the local Uri.
                            Glide.with(mContext)
                                    .load(mOSSObj.publicUrl)
                                    .into(mImgView);
                        }
                    }
                }));
    }
}
