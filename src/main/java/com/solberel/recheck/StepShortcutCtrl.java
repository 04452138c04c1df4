/*
 * Drives one screenshot-upload step of a recheck form. It shows the step's order, text and
 * optional sample image, lets the user add one image, uploads it and keeps the resulting URL in a
 * DoMissionStepsBean.Step that the host reads through getDoMissionStep. getStepView must run
 * first, because it inflates the views and creates mDoMissionStep, which the click handlers and
 * upload callbacks write to. Picking an image is left to IRecheckFillInView: an album photo comes
 * back through onActivityResult and a camera shot through onAddTakedPhoto, and both go to
 * uploadImg. uploadImg uploads on the io scheduler and updates the loading dialog, tips and
 * preview on the main thread.
 */
package com.solberel.recheck;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.aliyunoss.AliyunOSSImgUploader;
import com.solberel.common.aliyunoss.OSSObject;
import com.solberel.detail.MissionDetailBean;
import com.solberel.bigimg.library.ImagePreview;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class StepShortcutCtrl extends StepBaseCtrl {

    private View mContentView;
    private ImageView mDescImgView = null;
    private ImageView mCommitImgView = null;
    private ImageView mDeleteImgBtn = null;
    private TextView mStepOrderTV = null;

    private IRecheckFillInView mRecheckFillInView = null;
    private Context mContext;
    private MissionDetailBean.Step mStepBean = null;
    /**
     * Rebuilt by every getStepView call. Its stepUrl is the URL to submit: it starts from
     * commitInfo, a successful upload replaces it, and the delete button sets it to an empty
     * string.
     */
    private DoMissionStepsBean.Step mDoMissionStep =  null;   // commit info

    private CompositeSubscription mSubs = new CompositeSubscription();

    /**
     * Holds the last successful upload result and is cleared by the delete button; the URL to
     * submit is kept in mDoMissionStep.stepUrl, not here.
     */
    private OSSObject mOSSObj = null;

    public StepShortcutCtrl(Context context, IRecheckFillInView view, MissionDetailBean.Step stepBean) {
        // The base constructor gets 1 here, while StepTextVerifyCtrl passes 3.
        super(1);
        mContext = context;
        mRecheckFillInView = view;
        mStepBean = stepBean;
    }

    @Override
    public void setOrder(int order) {
        // Changes only the bean; the shown number and mDoMissionStep's stepOrder and taskOrderId
        // pick it up on the next getStepView call.
        mStepBean.stepOrder = order;
    }

    @Override
    public View getStepView() {
        // Inflated without a parent, so the caller attaches the returned view; each call replaces
        // the stored view references.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.do_mission_step_shortcut, null);
        mStepOrderTV = (TextView)mContentView.findViewById(R.id.step_order);
        mCommitImgView = (ImageView)mContentView.findViewById(R.id.commit_img);
        mDescImgView = (ImageView)mContentView.findViewById(R.id.desc_img);
        TextView descTV = (TextView)mContentView.findViewById(R.id.desc);
        mDeleteImgBtn = (ImageView)mContentView.findViewById(R.id.delete_img_btn);
        // Only reachable when the sample image is visible, which requires a non-empty stepUrl.
        mDescImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示大图
                ImagePreview.getInstance().setContext(mContext).setImage(mStepBean.stepUrl).start();
            }
        });
        RelativeLayout addImgRL = (RelativeLayout)mContentView.findViewById(R.id.add_img_btn);

        // fill data
        mStepOrderTV.setText("" + mStepBean.stepOrder);
        descTV.setText(mStepBean.stepContent);
        // The description image is hidden when the step has no sample URL.
        if (TextUtils.isEmpty(mStepBean.stepUrl)) {
            mDescImgView.setVisibility(View.GONE);
        } else {
            mDescImgView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mStepBean.stepUrl).into(mDescImgView);
        }
        // add img
        addImgRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing the image is left to the host, and the chosen image comes back through
                // onActivityResult or onAddTakedPhoto.
                mRecheckFillInView.onShortcutStepAddImg(StepShortcutCtrl.this);
            }
        });
        // clear img
        mDeleteImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCommitImgView.setVisibility(View.GONE);
                mDeleteImgBtn.setVisibility(View.GONE);
                // An empty string, not null, marks that there is no image; the upload-failure
                // branch uses TextUtils.isEmpty, so both values keep the preview hidden.
                mDoMissionStep.stepUrl = "";
                mOSSObj = null;
            }
        });

        // Built after the listeners above are set, which still works because they read the field
        // when clicked. A repeated getStepView drops any earlier upload and goes back to the
        // commitInfo values.
        mDoMissionStep = new DoMissionStepsBean.Step();
        mDoMissionStep.id = mStepBean.id;
        mDoMissionStep.taskId = mStepBean.taskId;
        // Order and id are sent as decimal strings, for example order 3 gives taskOrderId "3".
        mDoMissionStep.taskOrderId = "" + mStepBean.stepOrder;
        mDoMissionStep.stepId = "" + mStepBean.id;
        mDoMissionStep.stepOrder = mStepBean.stepOrder;
        mDoMissionStep.stepType = mStepBean.type;
        mDoMissionStep.stepTitle = mStepBean.stepTitle;
        // No commitInfo means nothing was submitted before, so both content and URL start as null.
        mDoMissionStep.stepContent = mStepBean.commitInfo != null ? mStepBean.commitInfo.content : null;
        mDoMissionStep.stepUrl = mStepBean.commitInfo != null ? mStepBean.commitInfo.url : null;

        // Enlarges the current commit URL, including a later upload.
        mCommitImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 显示大图
                ImagePreview.getInstance().setContext(mContext).setImage(mDoMissionStep.stepUrl).start();
            }
        });
        // show commit data
        if (mStepBean.commitInfo != null) {
            mCommitImgView.setVisibility(View.VISIBLE);
            mDeleteImgBtn.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mStepBean.commitInfo.url).into(mCommitImgView);
        } else {
            mCommitImgView.setVisibility(View.GONE);
            mDeleteImgBtn.setVisibility(View.GONE);
        }
        return mContentView;
    }

    @Override
    public MissionDetailBean.Step getStepBean() {
        return mStepBean;
    }

    @Override
    public DoMissionStepsBean.Step getDoMissionStep() {
        return mDoMissionStep;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 从相册返回
        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        // Only the first selected photo is uploaded. requestCode and resultCode are not examined,
        // so data must hold at least one photo.
        uploadImg(resultPhotos.get(0).uri);
    }

    @Override
    public void onAddTakedPhoto(Uri uri) {
        // 拍照返回
        uploadImg(uri);
    }

    private void uploadImg(Uri uri) {
        mSubs.add(AliyunOSSImgUploader.uploadImg(mContext, uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Shown when the upload is subscribed to; onNext and onError each hide it,
                        // and onCompleted does nothing.
                        mRecheckFillInView.showLoading("图片上传中, 请稍后...");
                    }
                })
                .subscribe(new Subscriber<OSSObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mRecheckFillInView.hideLoading();
                        mRecheckFillInView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(OSSObject object) {
                        mRecheckFillInView.hideLoading();
                        if (object != null && !TextUtils.isEmpty(object.publicUrl)) {
                            mRecheckFillInView.showErrTip("图片上传成功");
                            mOSSObj = object;
                            // Only a non-empty publicUrl replaces the commit URL. A failed upload
                            // leaves the previous stepUrl and its preview in place.
                            mDoMissionStep.stepUrl = mOSSObj.publicUrl;
                            mCommitImgView.setVisibility(View.VISIBLE);
                            mDeleteImgBtn.setVisibility(View.VISIBLE);
                            Glide.with(mContext).load(mOSSObj.publicUrl).into(mCommitImgView);
                        } else {
                            mRecheckFillInView.showErrTip("图片上传失败");
                            // After a delete, stepUrl is "", so both views stay hidden; with an
                            // earlier URL they stay shown.
                            mCommitImgView.setVisibility(TextUtils.isEmpty(mDoMissionStep.stepUrl) ? View.GONE : View.VISIBLE);
                            mDeleteImgBtn.setVisibility(TextUtils.isEmpty(mDoMissionStep.stepUrl) ? View.GONE : View.VISIBLE);
                        }
                    }
                }));
    }

    @Override
    public void onShowDoMissionStep(DoMissionStepsBean.Step doMissionStep) {

    }
}
