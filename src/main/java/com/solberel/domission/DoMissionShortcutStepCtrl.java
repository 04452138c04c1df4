/*
 * Drives one screenshot step of a mission form. It builds the step's view from a
 * MissionDetailBean.Step and shows the step's example image. It lets the user pick a photo,
 * uploads it through AliyunOSSImgUploader and records the uploaded image's public URL back into
 * the same Step. The Step's stepUrl field holds the example image URL when the ctrl is created and
 * the uploaded URL afterwards, so getStepView must run before any other call that touches the
 * views. Picking is handed to IDoMissionView.onShortcutStepAddImg, and the picker's result comes
 * back through onActivityResult, which starts the upload.
 */
package com.solberel.domission;

import android.app.Activity;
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
import com.solberel.bigimg.library.ImagePreview;
import com.solberel.bigimg.library.view.listener.OnBigImageClickListener;
import com.solberel.bigimg.library.view.listener.OnBigImageLongClickListener;
import com.solberel.bigimg.library.view.listener.OnBigImagePageChangeListener;
import com.solberel.bigimg.library.view.listener.OnDownloadClickListener;
import com.solberel.common.aliyunoss.AliyunOSSImgUploader;
import com.solberel.common.aliyunoss.OSSObject;
import com.solberel.detail.MissionDetailBean;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DoMissionShortcutStepCtrl extends DoMissionStepBaseCtrl {

    private Context mContext;
    private View mContentView;

    private ImageView mDescImgView = null;  // 截图描述
    private ImageView mCommitImgView = null;    // 要上传的照片
    private ImageView mDeleteImgBtn = null; // 删除按钮

    private TextView mStepOrderTV = null;   // 步骤序号

    private IDoMissionView mDoMissioView = null;

    /**
     * Held by reference, not copied, so the stepUrl writes in getStepView, the delete button and
     * the upload all land in the caller's Step object.
     */
    private MissionDetailBean.Step mStepBean = null;    // 步骤对象

    /**
     * Holds the running upload subscription so that unsubscribe can cancel it.
     */
    private CompositeSubscription mSubs = new CompositeSubscription();

    /**
     * Null until an upload succeeds, and set back to null by the delete button.
     */
    private OSSObject mOSSObj = null;   // 上传的截图信息
    /**
     * Snapshot of the example image URL taken in getStepView before stepUrl is cleared, so the
     * example preview keeps working after stepUrl is reused for the uploaded image.
     */
    private String mShortcutPicUrl = "";   // 截图描述用于预览的URL


    /**
     * The type constant passed to the base constructor is the value getStepType reports.
     */
    public DoMissionShortcutStepCtrl(Context context, IDoMissionView view, MissionDetailBean.Step stepBean) {
        super(DoMissionStepBaseCtrl.STEP_TYPE_SHORTCUT);
        mContext = context;
        mDoMissioView = view;
        mStepBean = stepBean;
    }

    @Override
    public View getStepView() {
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.do_mission_step_shortcut, null);
        mStepOrderTV = (TextView) mContentView.findViewById(R.id.step_order);
        mCommitImgView = (ImageView) mContentView.findViewById(R.id.commit_img);
        mDescImgView = (ImageView) mContentView.findViewById(R.id.desc_img);
        TextView descTV = (TextView) mContentView.findViewById(R.id.desc);
        mDeleteImgBtn = (ImageView) mContentView.findViewById(R.id.delete_img_btn);
        // Must be copied here, before the reset at the end of this method empties stepUrl.
        mShortcutPicUrl = mStepBean.stepUrl;
        // Tapping the example image opens a full-screen preview of that single image at index 0
        // with the close button shown and the download button and indicator hidden. The listeners
        // attached below do nothing, and the long-click one returns false.
        mDescImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预览截图描述的大图
                ImagePreview.getInstance()
                        .setContext(mContext)
                        .setIndex(0)
                        .setImage(mShortcutPicUrl)
                        .setFolderName("企鹅互助")
                        .setZoomTransitionDuration(300)
                        .setShowErrorToast(true)
                        .setEnableClickClose(false)
                        .setEnableDragClose(false)
                        .setEnableUpDragClose(false)
                        .setEnableDragCloseIgnoreScale(true)
                        .setShowCloseButton(true)
                        .setShowDownButton(false)
                        .setShowIndicator(false)
                        .setErrorPlaceHolder(R.drawable.load_failed)
                        .setBigImageClickListener(new OnBigImageClickListener() {
                            @Override
                            public void onClick(Activity activity, View view, int position) {
                            }
                        }).setBigImageLongClickListener(new OnBigImageLongClickListener() {
                            @Override
                            public boolean onLongClick(Activity activity, View view, int position) {
                                return false;
                            }
                        }).setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                            }

                            @Override
                            public void onPageSelected(int position) {

                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {

                            }
                        }).setDownloadClickListener(new OnDownloadClickListener() {
                            @Override
                            public boolean isInterceptDownload() {
                                return false;
                            }

                            @Override
                            public void onClick(Activity activity, View view, int position) {
                            }
                        }).start();
            }
        });
        RelativeLayout layout = (RelativeLayout) mContentView.findViewById(R.id.add_img_btn);

        // Concatenation turns the int into text; passing the int directly would call the setText
        // overload that takes a string resource id.
        mStepOrderTV.setText("" + mStepBean.stepOrder);
        descTV.setText(mStepBean.stepContent);
        // With no example URL the example image is hidden; otherwise Glide loads it. This reads
        // stepUrl while it still holds the example URL.
        if (TextUtils.isEmpty(mStepBean.stepUrl)) {
            mDescImgView.setVisibility(View.GONE);
        }
        else {
            mDescImgView.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(mStepBean.stepUrl).into(mDescImgView);
        }
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stepUrl is empty until an upload succeeds, because it is cleared at the end of
                // getStepView and by delete. The first tap therefore asks the host view to pick a
                // photo, and later taps preview the uploaded image instead.
                if (TextUtils.isEmpty(mStepBean.stepUrl)) {
                    mDoMissioView.onShortcutStepAddImg(DoMissionShortcutStepCtrl.this);
                }
                else {
                    // 展示大图
                    ImagePreview.getInstance().setContext(mContext).setImage(mStepBean.stepUrl).start();
                }
            }
        });
        mDeleteImgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the upload empties stepUrl and drops mOSSObj, so the next tap on the
                // add button starts a new pick.
                mCommitImgView.setVisibility(View.GONE);
                mDeleteImgBtn.setVisibility(View.GONE);
                mStepBean.stepUrl = "";
                mOSSObj = null;
            }
        });

        // 初始化上传URL
        mStepBean.stepUrl = "";
        return mContentView;
    }

    @Override
    public MissionDetailBean.Step getStepBean() {
        return mStepBean;
    }

    @Override
    public void setOrder(int order) {
        // Only updates the Step; the order text on screen was set in getStepView and is not
        // refreshed here.
        mStepBean.stepOrder = order;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects the picker result to carry a photo list under this key with at least one entry;
        // only the first photo is uploaded.
        ArrayList<Photo> selectedList=data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        Photo photo = selectedList.get(0);
        // 上传选中的图片
        Uri uri =  photo.uri;
        uploadImg(uri);
    }

    /**
     * 上传图片
     * @param uri
     */
    private void uploadImg(Uri uri) {
        // The upload runs on the io scheduler and its callbacks are delivered on the main thread,
        // which the view updates in onNext and onError need. The loading tip is shown as soon as
        // the subscription is made.
        mSubs.add(AliyunOSSImgUploader.uploadImg(
                mContext,
                uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0(){

                    @Override
                    public void call() {
                        mDoMissioView.showLoading("图片上传中, 请稍后...");
                    }
                })
                .subscribe(new Subscriber<OSSObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mDoMissioView.hideLoading();
                        mDoMissioView.showErrTip(e.getMessage());
                    }

                    @Override
                    public void onNext(OSSObject ossObject) {
                        mDoMissioView.hideLoading();
                        // A null result or an empty publicUrl counts as a failure: the uploaded
                        // preview and delete button are hidden, and stepUrl keeps its previous
                        // value.
                        if (ossObject == null || TextUtils.isEmpty(ossObject.publicUrl)) {
                            mDoMissioView.showErrTip("图片上传失败");
                            mCommitImgView.setVisibility(View.GONE);
                            mDeleteImgBtn.setVisibility(View.GONE);
                            return;
                        }
                        mDoMissioView.showErrTip("图片上传成功");
                        // Storing the public URL in stepUrl is what switches the add button to
                        // preview mode, and it is the value callers read back through getStepBean.
                        mOSSObj = ossObject;
                        mStepBean.stepUrl = mOSSObj.publicUrl;
                        mCommitImgView.setVisibility(View.VISIBLE);
                        mDeleteImgBtn.setVisibility(View.VISIBLE);

                        Glide.with(mContext).load(mOSSObj.publicUrl).into(mCommitImgView);
                    }
                }));
    }

    /**
     * Cancels a running screenshot upload so no callback reaches the step's views.
     */
    public void unsubscribe() {
        // clear unsubscribes the held upload but leaves mSubs usable, so a later uploadImg can
        // still add to it.
        mSubs.clear();
    }
}
