/*
 * Builds and runs one editable shortcut step card in the mission edit screen: a description box
 * with a 200-character counter, an optional screenshot with its own delete button, and a button
 * that deletes the whole card. A card comes either from an existing detail step through
 * instanceStepView, which first copies that step into the held bean, or empty through getStepView.
 * Both inflate the same layout and rebind every view field, so later calls act on the most
 * recently built view. onActivityResult reads an EasyPhotos result list and uploads its first
 * photo, and a successful upload stores the OSS object for getStepBean. getStepBean merges the
 * typed text, the base order and the uploaded URL into the bean, and any pending upload is dropped
 * when the card leaves the window.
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

/**
 * 快捷任务
 */

public class StepShortcutCtrl extends StepBaseCtrl {
    private Context mContext;
    private ViewGroup mRootView;
    private View mContentView;
    private RelativeLayout mAddImgBtn = null;
    private ImageView mImgView = null;
    private ImageView mDeleteImgBtn = null;
    private TextView mShortcutExplainLimitTV = null;
    private TextView mStepOrderTV = null;
    private EditText mDescInput;
    private IMissionModifyView mMissionModifyView = null;
    /**
     * Bean handed out by getStepBean; created empty in the constructor, filled field by field in
     * instanceStepView or replaced whole by setStepBean.
     */
    private PublishBodyBean.Step mStepBean = null;
    /**
     * Holds the upload subscription; cleared when the card view is detached, so a late upload
     * result no longer touches a removed card or shows tips for it.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Result of the last successful upload; null when there was none or after the screenshot is
     * deleted, and then getStepBean keeps the bean's existing stepUrl.
     */
    private OSSObject mOSSObj = null;
    public StepShortcutCtrl(Context context, ViewGroup rootView, IMissionModifyView view) {
        super(1);
        mContext = context;
        mRootView = rootView;
        mMissionModifyView = view;
        // An empty bean exists from the start, so getStepBean also works for a card built by
        // getStepView without detail data.
        mStepBean = new PublishBodyBean.Step();
    }

    public View instanceStepView(MissionDetailBean.Step step){
        mStepBean.stepContent = step.stepContent;
        // The detail order is a number and the publish bean holds a string, so 3 is stored as "3".
        mStepBean.stepOrder = "" + step.stepOrder;
        mStepBean.stepTitle = step.stepTitle;
        mStepBean.stepUrl = step.stepUrl;
        mStepBean.type = step.type;
        // Inflated with no parent; whoever adds the card to the container decides its layout
        // params.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.publish_step_item_shortcut, null, false);
        clearSubsOnDetach(mContentView);
        // 左侧描述文字, 这里装进来， 便于后面的textwatch更新.
        mShortcutExplainLimitTV = (TextView) mContentView.findViewById(R.id.shortcut_explain_limit_text);    // 输入框下方的限制描述
        mImgView = (ImageView) mContentView.findViewById(R.id.img);
        mDescInput = (EditText) mContentView.findViewById(R.id.desc_input);
        mAddImgBtn = (RelativeLayout) mContentView.findViewById(R.id.add_img_btn);
        mDeleteImgBtn = (ImageView) mContentView.findViewById(R.id.delete_img_btn);
        // 删除整个步骤view按钮
        ImageView delBtn = (ImageView) mContentView.findViewById(R.id.delete_btn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the card from the container first, then reports this controller to the
                // view layer; the controller still holds its view fields afterwards.
                mRootView.removeView(mContentView);
                mMissionModifyView.onShortcutStepDelete(StepShortcutCtrl.this);
            }
        });

        // 步骤标签
        mStepOrderTV = (TextView) mContentView.findViewById(R.id.step_order);
        // The label shows the detail order, but the base order that getStepBean reads changes only
        // through setOrder.
        mStepOrderTV.setText("" + step.stepOrder);

        // 初始状态
        if(TextUtils.isEmpty(step.stepUrl)) {
            mImgView.setVisibility(View.GONE);
            mDeleteImgBtn.setVisibility(View.GONE);
        }else {
            mImgView.setVisibility(View.VISIBLE);
            mDeleteImgBtn.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(step.stepUrl).into(mImgView);
        }
        // Text is set before the watcher is added, so the watcher does not fire for the initial
        // content and the counter is set directly below instead.
        mDescInput.setText(step.stepContent);
        mDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200, for example 12 characters gives "12/200";
                // the watcher only displays the count and does not cut the input.
                mShortcutExplainLimitTV.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // For example, content "abc" gives "3/200".
        mShortcutExplainLimitTV.setText(step.stepContent.length() + "/200");

        // 开始添加快捷任务截图
        mAddImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMissionModifyView.onShortcutStepAddImg(StepShortcutCtrl.this);
            }
        });

        // 删除快捷任务截图
        mDeleteImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing both stepUrl and mOSSObj leaves getStepBean with an empty URL, so it
                // returns null if the text is also empty.
                mImgView.setVisibility(View.GONE);
                mDeleteImgBtn.setVisibility(View.GONE);
                mStepBean.stepUrl = "";
                mOSSObj = null;
            }
        });
        return mContentView;
    }

    /**
     * 用详情中的步骤数据替换当前bean
     */
    public void setStepBean(MissionDetailBean.Step step){
        // Builds a new bean instead of changing the held one, so a bean returned earlier by
        // getStepBean stays unchanged.
        PublishBodyBean.Step bean = new PublishBodyBean.Step();
        bean.type = step.type;
        bean.stepOrder = "" + step.stepOrder;
        bean.stepTitle = step.stepTitle;
        bean.stepContent = step.stepContent;
        bean.stepUrl = step.stepUrl;
        mStepBean = bean;
    }

    @Override
    public View getStepView() {
        // Same layout as instanceStepView, but no initial text is set, the image views keep their
        // layout state, and the counter keeps its layout text until the first edit.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.publish_step_item_shortcut, null, false);
        clearSubsOnDetach(mContentView);
        // 左侧描述文字, 这里装进来， 便于后面的textwatch更新.
        mShortcutExplainLimitTV = (TextView) mContentView.findViewById(R.id.shortcut_explain_limit_text);    // 输入框下方的限制描述

        // 删除整个步骤view按钮
        ImageView delBtn = (ImageView) mContentView.findViewById(R.id.delete_btn);
        delBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRootView.removeView(mContentView);
                mMissionModifyView.onShortcutStepDelete(StepShortcutCtrl.this);
            }
        });

        // 步骤标签
        mStepOrderTV = (TextView) mContentView.findViewById(R.id.step_order);
        // Uses the base order, since no detail step is passed in.
        mStepOrderTV.setText("" + getStepOrder());

        mImgView = (ImageView) mContentView.findViewById(R.id.img);
        mDescInput = (EditText) mContentView.findViewById(R.id.desc_input);
        mAddImgBtn = (RelativeLayout) mContentView.findViewById(R.id.add_img_btn);
        mDeleteImgBtn = (ImageView) mContentView.findViewById(R.id.delete_img_btn);

        mDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mShortcutExplainLimitTV.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 开始添加快捷任务截图
        mAddImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMissionModifyView.onShortcutStepAddImg(StepShortcutCtrl.this);
            }
        });

        // 删除快捷任务截图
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

    private void clearSubsOnDetach(View view) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // CompositeSubscription.clear unsubscribes the pending uploads but leaves the
                // composite usable, so a card that is attached again can still upload.
                mSubs.clear();
            }
        });
    }

    @Override
    public PublishBodyBean.Step getStepBean() {
        // Reads from the input bound by the last call to instanceStepView or getStepView.
        String str = mDescInput.getText().toString();
        // The type is always set to "collect", whatever type was copied from the detail step.
        mStepBean.type = "collect";
        // The order comes from the base controller, not from the detail step, so it follows
        // setOrder.
        mStepBean.stepOrder = "" + getStepOrder();
        mStepBean.stepContent = str;
        // For example, a detail URL "u1" followed by an upload returning "u2" gives "u2"; with no
        // upload it stays "u1"; after the screenshot is deleted it is "".
        mStepBean.stepUrl = (mOSSObj == null) ? mStepBean.stepUrl : mOSSObj.publicUrl;

        // 步骤说明和上传的图片都没有,则为null
        if (TextUtils.isEmpty(str) && TextUtils.isEmpty(mStepBean.stepUrl)) {
            return null;
        }
        return mStepBean;
    }

    @Override
    public void setOrder(int order) {
        // Updates the label and the base order together, so the label matches the order
        // getStepBean writes.
        mStepOrderTV.setText("" + order);
        setStepOrder(order);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // easy photos
        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        Uri uri = resultPhotos.get(0).uri;
        uploadImg(uri);
    }

    private void uploadImg(Uri uri){
        PublishDataManager manager = new PublishDataManager(mContext);
        // The upload runs on the io scheduler and its results are delivered on the main thread,
        // where the views are changed.
        mSubs.add(manager.uploadImg(uri)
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
                        // Loading is hidden on both the error and the value paths, because
                        // onCompleted does nothing.
                        mMissionModifyView.hideLoading();
                        mMissionModifyView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(OSSObject ossObject) {
                        mMissionModifyView.hideLoading();
                        // A null object or an empty publicUrl counts as a failed upload and the
                        // preview is hidden.
                        if(ossObject == null || TextUtils.isEmpty(ossObject.publicUrl)){
                            mMissionModifyView.showErrTip("图片上传失败");
                            mImgView.setVisibility(View.GONE);
                            mDeleteImgBtn.setVisibility(View.GONE);
                        }else {
                            mMissionModifyView.showErrTip("图片上传成功");
                            // Kept so that getStepBean puts its publicUrl into the bean.
                            mOSSObj = ossObject;
                            mImgView.setVisibility(View.VISIBLE);
                            mDeleteImgBtn.setVisibility(View.VISIBLE);
                            // 添加成功
                            Glide.with(mContext).load(mOSSObj.publicUrl).into(mImgView);
                        }
                    }
                }));
    }
}
