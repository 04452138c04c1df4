/*
 * Drives one shortcut step card whose bean has type "collect": optional text with a 200-character
 * counter plus one optional uploaded image. The card's delete and add-image buttons call back into
 * the IPublishView, which removes the controller or launches picking. The image returns through
 * onActivityResult or onAddTakedPhoto, both feeding uploadImg. A successful upload lands in
 * mOSSObj and is shown in the card. getStepBean and isStepValid read the text box and mOSSObj when
 * called, so getStepView has to run first to bind the views.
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

public class StepShortcutCtrl extends StepBaseCtrl {
    private Context mContext = null;
    private ViewGroup mRootView = null;
    private View mContentView = null;
    private RelativeLayout mAddImgBtn = null;
    private ImageView mImgView = null;
    private EditText mDescInput = null;
    private ImageView mDeleteImgBtn = null;
    private TextView mShortcutExplainLimitTV = null;
    private TextView mStepOrderTV = null;
    private IPublishView mPublishView = null;
    /**
     * Shared Step object that setOrder and getStepBean write into; each call hands back this same
     * instance.
     */
    private PublishBodyBean.Step mStepBean = null;
    private CompositeSubscription mSubs = new CompositeSubscription();
    /**
     * Last successful upload result; null means no image, and stepUrl is always recomputed from
     * it.
     */
    private OSSObject mOSSObj = null;

    public StepShortcutCtrl(
            Context context, ViewGroup rootView, IPublishView publishView
    ) {
        super(1);

        mContext = context;
        mRootView = rootView;
        mPublishView = publishView;

        mStepBean = new PublishBodyBean.Step();
    }

    @Override
    public View getStepView() {
        // Inflating again replaces every bound view, so only the latest card responds to setOrder
        // and getStepBean.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.publish_step_item_shortcut, null, false);
        mShortcutExplainLimitTV = mContentView.findViewById(R.id.shortcut_explain_limit_text);

        // 删除按钮点击事件
        ImageView deleteView = mContentView.findViewById(R.id.delete_btn);
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view leaves its parent before the publish view is notified of the deletion.
                mRootView.removeView(mContentView);
                mPublishView.onShortcutStepDelete(StepShortcutCtrl.this);
            }
        });

        // 序号显示
        mStepOrderTV = mContentView.findViewById(R.id.step_order);
        mStepOrderTV.setText("" + getStepOrder());

        mImgView = mContentView.findViewById(R.id.img);
        mDescInput = mContentView.findViewById(R.id.desc_input);
        mAddImgBtn = mContentView.findViewById(R.id.add_img_btn);
        mDeleteImgBtn = mContentView.findViewById(R.id.delete_img_btn);

        // 说明文字输入监听
        mDescInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A counter only, e.g. "120/200"; the text is not cut here.
                mShortcutExplainLimitTV.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mAddImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image selection is delegated; its result comes back through onActivityResult or
                // onAddTakedPhoto.
                mPublishView.onShortcutStepAddImg(StepShortcutCtrl.this);
            }
        });

        mDeleteImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mImgView.setVisibility(View.GONE);
                mDeleteImgBtn.setVisibility(View.GONE);

                // Dropping mOSSObj matters most, since getStepBean rebuilds stepUrl from it on
                // every call.
                mStepBean.stepUrl = "";
                mOSSObj = null;
            }
        });

        return mContentView;
    }

    private void uploadImg(Uri uri) {
        PublishDataManager dataManager = new PublishDataManager(mContext);
        // Upload work runs on io and delivery on the main thread; the loading dialog is raised by
        // doOnSubscribe when subscribing, before the upload begins.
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
                        // A failed upload closes the dialog and shows the error text, leaving any
                        // earlier image and mOSSObj untouched.
                        mPublishView.hideLoading();
                        mPublishView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(OSSObject ossObject) {
                        mPublishView.hideLoading();

                        // A null object or an empty publicUrl is treated as a failed upload. Any
                        // earlier mOSSObj is dropped along with the hidden image.
                        if (ossObject == null || TextUtils.isEmpty(ossObject.publicUrl)) {
                            mPublishView.showErrTip("图片上传失败");
                            mOSSObj = null;
                            mImgView.setVisibility(View.GONE);
                            mDeleteImgBtn.setVisibility(View.GONE);
                        } else {
                            // The success message uses showErrTip as well.
                            mPublishView.showErrTip("图片上传成功");
                            mOSSObj = ossObject;
                            mImgView.setVisibility(View.VISIBLE);
                            mDeleteImgBtn.setVisibility(View.VISIBLE);

                            // The image shown is fetched from the public URL of the upload, not
                            // the local file.
                            Glide.with(mContext)
                                    .load(mOSSObj.publicUrl)
                                    .into(mImgView);
                        }
                    }
                }));
    }

    @Override
    public PublishBodyBean.Step getStepBean() {
        String desc = mDescInput.getText().toString();

        mStepBean.type = "collect";
        mStepBean.stepContent = desc;
        // With no upload, stepUrl becomes "", e.g. text "hi" and no image gives a bean with
        // stepUrl "".
        mStepBean.stepUrl = mOSSObj == null ? "" : mOSSObj.publicUrl;

        // A card with empty text and no image is reported as null so it can be left out.
        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(mStepBean.stepUrl)) {
            return null;
        }

        return mStepBean;
    }

    @Override
    public boolean isStepValid() {
        // getStepBean also rewrites mStepBean, and a non-null result means valid.
        PublishBodyBean.Step step = getStepBean();
        if (step == null) {
            return false;
        }
        return !(TextUtils.isEmpty(step.stepContent) && TextUtils.isEmpty(step.stepUrl));
    }

    @Override
    public void setOrder(int order) {
        mStepOrderTV.setText("" + order);
        // The order is kept in the bean as a string, e.g. 2 becomes "2", alongside the badge text.
        mStepBean.stepOrder = "" + order;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request and result codes are ignored; only the first selected photo is uploaded.
        ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        Uri fileUri = photos.get(0).uri;
        uploadImg(fileUri);
    }

    @Override
    public void onAddTakedPhoto(Uri fileUri) {
        uploadImg(fileUri);
    }
}
