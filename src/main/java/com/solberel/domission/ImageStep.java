/*
 * Builds one image step of a mission. It has a sample image the user can save, a tap area that
 * asks MissionView for the picker, and an upload whose public URL is stored in the shared
 * TaskDetail.TaskStep. createView must run before any upload, because the upload callback uses the
 * views it finds. The picker result arrives through onActivityResult, which uploads on an IO
 * thread and updates the views on the main thread. MissionPresenter reads the same step object
 * through getStep to validate and submit it, and detaching the view drops pending uploads.
 */
package com.solberel.domission;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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

/**
 * Screenshot step. It shows the sample image and uploads the user's own image, whose public URL
 * becomes step.stepUrl.
 */
public class ImageStep extends MissionStep {
    /**
     * Shows the sample image from the step. Tapping it saves that image under imageUrl.
     */
    private ImageView previewView = null;
    /**
     * Shows the user's uploaded image. It stays hidden until an upload succeeds, and is hidden
     * again after a delete or a failed upload.
     */
    private ImageView uploadedImage = null;
    private ImageView deleteButton = null;
    private TextView titleView = null;
    private View rootView;
    /**
     * Receives the loading, toast and picker calls. pickImage is passed this step.
     */
    private MissionView view = null;

    private TaskDetail.TaskStep step = null;
    /**
     * Holds the upload subscriptions. The detach listener clears it rather than unsubscribing it,
     * so the composite stays usable for later uploads.
     */
    private CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Set only by a successful upload and reset to null by delete.
     */
    private UploadResult uploadResult = null;
    private String imageUrl = "";

    private Context context;

    /**
     * Only stores its arguments. No views exist until createView runs.
     */
    public ImageStep(Context context, MissionView view, TaskDetail.TaskStep step) {
        super(TYPE_IMAGE);
        this.context = context;
        this.view = view;
        this.step = step;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first photo in the picker result is uploaded.
        ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        Uri imageUri = photos.get(0).uri;
        uploadImage(imageUri);
    }

    private void uploadImage(Uri path) {
        // The upload runs on the IO scheduler and every callback runs on the main thread, so the
        // callbacks can touch the views directly.
        subscription.add(PublishImageHelper.uploadPublishImage(context, path)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("图片上传中, 请稍后...");
                    }
                })
                .subscribe(new Subscriber<UploadResult>(){
                    @Override
                    public void onNext(UploadResult result) {
                        view.dismissLoading();
                        // A null result or an empty publicUrl counts as a failure. It hides the
                        // upload preview but leaves step.stepUrl unchanged.
                        if (result == null || TextUtils.isEmpty(result.publicUrl)) {
                            view.showToast("图片上传失败");
                            uploadedImage.setVisibility(View.GONE);
                            deleteButton.setVisibility(View.GONE);
                        } else {
                            view.showToast("图片上传成功");
                            uploadResult = result;
                            // step.stepUrl is what submitTask checks and sends. Setting it here is
                            // what lets this step pass validation.
                            step.stepUrl = uploadResult.publicUrl;
                            uploadedImage.setVisibility(View.VISIBLE);
                            deleteButton.setVisibility(View.VISIBLE);
                            Glide.with(context.getApplicationContext())
                                    .load(uploadResult.publicUrl).into(uploadedImage);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // The toast shows the throwable's own message. The views and step.stepUrl
                        // are left as they were.
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    @Override
    public void setOrder(int order) {
        // The order is written into the shared step, so both the number that createView shows and
        // the stepOrder sent on submit come from it. addStep sets it to the step's 1-based
        // position.
        step.stepOrder = order;
    }

    /**
     * Returns the live step object that this class mutates, and submitTask reads stepUrl from it.
     */
    public TaskDetail.TaskStep getStep() {
        return step;
    }

    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.step_image, null);
        titleView = rootView.findViewById(R.id.step_title);
        uploadedImage = rootView.findViewById(R.id.upload_image);
        previewView = rootView.findViewById(R.id.image_view);
        TextView contentView = rootView.findViewById(R.id.txt_content);
        deleteButton = rootView.findViewById(R.id.delete_image);
        // Keeps the sample URL for saving the preview, since step.stepUrl is cleared at the end of
        // this method.
        imageUrl = step.stepUrl;
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast expects the loaded image to be a BitmapDrawable. A null drawable means
                // the sample has not loaded yet.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) previewView.getDrawable();
                if (bitmapDrawable == null) {
                    Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bitmap bitmap = bitmapDrawable.getBitmap();
                ImageSaver.save(context, imageUrl, bitmap);
            }
        });

        RelativeLayout imageLayout = rootView.findViewById(R.id.rl_image);
        // The empty-string prefix turns the int into text, so setText receives a string and not a
        // resource id.
        titleView.setText("" + step.stepOrder);
        contentView.setText(step.stepContent);
        // At this point stepUrl still holds the sample URL. An empty URL hides the preview.
        if (TextUtils.isEmpty(step.stepUrl)) {
            previewView.setVisibility(View.GONE);
        } else {
            previewView.setVisibility(View.VISIBLE);
            Glide.with(context.getApplicationContext())
                    .load(step.stepUrl).into(previewView);
        }

        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty step.stepUrl means nothing has been uploaded yet, so a tap opens the
                // picker. Otherwise the uploaded image is saved.
                if (TextUtils.isEmpty(step.stepUrl)) {
                    view.pickImage(ImageStep.this);
                } else {
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) uploadedImage.getDrawable();
                    if (bitmapDrawable == null) {
                        Toast.makeText(context, "图片未加载，请稍后或重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Bitmap bitmap = bitmapDrawable.getBitmap();
                    ImageSaver.save(context, step.stepUrl, bitmap);
                }
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete puts the step back in its not-uploaded state. The next tap on the image
                // area opens the picker again, and submitTask rejects the step until a new upload
                // succeeds.
                uploadedImage.setVisibility(View.GONE);
                deleteButton.setVisibility(View.GONE);
                step.stepUrl = "";
                uploadResult = null;
            }
        });
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // clear unsubscribes pending uploads so their callbacks don't touch a detached
                // view.
                subscription.clear();
            }
        });
        // The sample image stays in imageUrl; the step's url is cleared for the user's own upload
        step.stepUrl = "";
        return rootView;
    }
}
