/*
 * Handles a type 1 step where the user supplies a screenshot. createView shows the step's example
 * image and any earlier submitted image as a thumbnail, and asks the host for an image picker when
 * the screenshot area is tapped. The chosen image comes back through onActivityResult or
 * onImageUri and is uploaded by PublishImageHelper on an IO thread. On success its public URL goes
 * into stepData, which getStepData hands to submitSteps. createView must run first, since the
 * views and stepData are created there.
 */
package com.solberel.recheck;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.upload.PublishImageHelper;
import com.solberel.common.upload.UploadResult;
import com.solberel.detail.TaskDetail;
import com.solberel.util.ImageSaver;

import java.util.ArrayList;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UploadStep extends ReviewStep{
    private View view;
    private ImageView screenshotView = null;
    private ImageView thumbView = null;
    private ImageView deleteButton = null;
    private TextView numberView = null;
    private RecheckView host = null;
    private Context context;
    private TaskDetail.TaskStep stepInfo = null;
    private RecheckInfo stepData = null;
    /**
     * Collects the subscriptions started by uploadImage.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Set on a successful upload and cleared by the delete button.
     */
    private UploadResult uploadResult = null;

    public UploadStep(Context context, RecheckView host, TaskDetail.TaskStep step){
        super(1);
        this.context = context;
        this.host = host;
        this.stepInfo = step;
    }

    public View createView() {
        view = LayoutInflater.from(context).inflate(R.layout.step_screenshot, null);

        numberView = view.findViewById(R.id.step_number);
        thumbView = view.findViewById(R.id.thumbnail);
        screenshotView = view.findViewById(R.id.example_img);
        TextView hintView = view.findViewById(R.id.hint);
        deleteButton = view.findViewById(R.id.delete);

        screenshotView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null drawable means the example image has not loaded yet, so a toast is shown
                // instead of saving.
                BitmapDrawable drawable = (BitmapDrawable) ((ImageView) screenshotView).getDrawable();

                if ( drawable == null ) {
                    Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                ImageSaver.save(context, stepInfo.stepUrl, drawable.getBitmap());
            }
        });

        RelativeLayout screenshotLayout = view.findViewById(R.id.screenshot_layout);

        numberView.setText(stepInfo.stepOrder + "");
        hintView.setText(stepInfo.stepContent);
        // Without an example URL, both the example image and the delete button are hidden.
        if (TextUtils.isEmpty(stepInfo.stepUrl)){
            screenshotView.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }else {
            screenshotView.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            Glide.with(context).load(stepInfo.stepUrl).into(screenshotView);
        }

        screenshotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The step passes itself so the host can route the picker result back through
                // onActivityResult or onImageUri.
                host.showImagePicker(UploadStep.this);
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                thumbView.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                // With stepUrl emptied, submitSteps stops with a toast at this step until another
                // upload succeeds. For example: upload, then delete, then submit gives the "upload
                // a screenshot" toast and no request.
                stepData.stepUrl = "";
                uploadResult = null;
            }
        });

        // The earlier submission's content and URL are seeded here, so a step that was already
        // submitted passes validation without a new upload.
        stepData = new RecheckInfo();
        stepData.stepId = "" + stepInfo.id;
        stepData.stepOrder = stepInfo.stepOrder;
        stepData.stepType = stepInfo.type;
        stepData.stepTitle = stepInfo.stepTitle;
        if (stepInfo.submitInfo != null){
            stepData.stepContent = stepInfo.submitInfo.content;
            stepData.stepUrl = stepInfo.submitInfo.url;
        }

        // 之前已经提交过数据时显示
        if (stepInfo.submitInfo != null){
            thumbView.setVisibility(View.VISIBLE);
            Glide.with(context).load(stepInfo.submitInfo.url).into(thumbView);
            thumbView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BitmapDrawable drawable = (BitmapDrawable) ((ImageView) thumbView).getDrawable();

                    if ( drawable == null ) {
                        Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Saves the loaded thumbnail bitmap under the earlier submission's URL.
                    ImageSaver.save(context, stepInfo.submitInfo.url, drawable.getBitmap());
                }
            });
        }else{
            thumbView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public RecheckInfo getStepData() {
        return stepData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reads the picker's result list under the EasyPhotos result key and uploads only the
        // first photo.
        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        Uri uri = resultPhotos.get(0).uri;
        uploadImage(uri);
    }

    @Override
    public void onImageUri(Uri uri) {
        uploadImage(uri);
    }


    private void uploadImage(Uri uri){
        subscription.add(PublishImageHelper.uploadPublishImage(context, uri)
                .subscribeOn(Schedulers.io()) // IO线程加载数据
                .observeOn(AndroidSchedulers.mainThread()) // UI线程处理
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // The host's loading indicator covers the whole upload; the handlers below
                        // dismiss it on result and on error.
                        host.showLoading("图片上传中, 请稍后...");
                    }
                })
                .subscribe(new Subscriber<UploadResult>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                host.dismissLoading();
                host.showToast(e.getMessage());
            }
            @Override
            public void onNext(UploadResult data) {
                host.dismissLoading();
                // A null result or an empty publicUrl counts as failure: the thumbnail and delete
                // button are hidden, but stepData.stepUrl keeps any earlier value.
                if (data == null || TextUtils.isEmpty(data.publicUrl)){
                    host.showToast("图片上传失败");
                    thumbView.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                }else{
                    host.showToast("图片上传成功");

                    uploadResult = data;
                    // Storing publicUrl in stepData is what makes this image part of the next
                    // submitSteps call.
                    stepData.stepUrl = uploadResult.publicUrl;

                    thumbView.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    Glide.with(context).load(uploadResult.publicUrl).into(thumbView);
                }
            }
        }));
    }
}
