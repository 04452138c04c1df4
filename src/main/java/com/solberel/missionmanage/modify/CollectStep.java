/*
 * Builds and manages one editable collect-type step on the task modify screen: a text description
 * with a live character counter and an optional picture. createView inflates an empty step and
 * bindView fills one from a loaded TaskDetail step, and both wire the same buttons. One of them
 * must run before showIndex or toPublishStep, which read the views they look up. onActivityResult
 * takes the picker's result intent, uploads its first photo and shows it. toPublishStep then turns
 * the current text, index and picture URL into the step the presenter collects.
 */
package com.solberel.missionmanage.modify;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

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
import com.solberel.common.upload.UploadResult;
import com.solberel.detail.TaskDetail;
import com.solberel.publish.TaskInfo;
import com.solberel.publish.TaskRepository;

import java.util.ArrayList;

/**
 * 收藏任务
 */
public class CollectStep extends MissionStep {
    private Context context;
    private View view;
    private ViewGroup container;

    private EditText descriptionInput = null;
    private TextView counterView = null;

    private RelativeLayout layoutContainer = null;
    private ImageView imagePreview = null;
    private ImageView deleteImageButton = null;
    private TextView stepNumberView = null;

    private MissionModifyView listener = null;

    /**
     * One TaskStep reused across calls: bindView seeds it from the loaded step, and toPublishStep
     * overwrites and returns this same object each time.
     */
    private TaskInfo.TaskStep stepData = null;

    //用于管理请求
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Result of the latest successful upload. When non-null, its publicUrl takes precedence over
     * stepData.stepUrl in toPublishStep; the image delete button resets it to null.
     */
    private UploadResult uploadedImage = null;

    public CollectStep(Context context, ViewGroup container, MissionModifyView listener) {
        // Type code 1 marks a collect step, which the presenter's addStep uses to choose
        // addCollectView and the matching cast.
        super(1);
        this.context = context;
        this.container = container;
        this.listener = listener;
        stepData = new TaskInfo.TaskStep();
    }


    //上传图片
    private void uploadImage(Uri imageUri) {
        TaskRepository api = new TaskRepository(context);
        // The upload runs on the io scheduler and its result is delivered on the main thread,
        // because the callbacks change views. The subscription is kept in subscriptions.
        subscriptions.add(api.uploadAvatar(imageUri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        listener.showLoading("\u56fe\u7247\u4e0a\u4f20\u4e2d, \u8bf7\u7a0d\u540e...");
                    }
                })
                .subscribe(new Subscriber<UploadResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        listener.dismissLoading();
                        listener.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadResult uploadResult) {
                        listener.dismissLoading();
                        // A null result or one without a public URL counts as failure: the preview
                        // is hidden, but uploadedImage keeps its previous value, so toPublishStep
                        // falls back to that or to stepData.stepUrl.
                        if (uploadResult == null || TextUtils.isEmpty(uploadResult.publicUrl)) {
                            listener.showToast("\u56fe\u7247\u4e0a\u4f20\u5931\u8d25");
                            imagePreview.setVisibility(View.GONE);
                            deleteImageButton.setVisibility(View.GONE);
                        } else {
                            listener.showToast("\u56fe\u7247\u4e0a\u4f20\u6210\u529f");
                            // Stored before the image loads so that toPublishStep picks up this
                            // URL.
                            uploadedImage = uploadResult;
                            imagePreview.setVisibility(View.VISIBLE);
                            deleteImageButton.setVisibility(View.VISIBLE);
                            Glide.with(context).load(uploadedImage.publicUrl).into(imagePreview);
                        }
                    }
                })
        );
    }


    @Override
    public TaskInfo.TaskStep toPublishStep() {
        // Reads the live text, so edits made after bindView are included.
        String description = descriptionInput.getText().toString();
        stepData.type =  "collect";
        // stepIndex comes from the last showIndex call, so after renumbering, the third step in
        // the list sends "3". It stays 1 if showIndex never ran.
        stepData.stepOrder = "" + getStepIndex();
        stepData.stepContent = description;
        // A fresh upload wins. Otherwise the URL copied in bindView is kept, or the empty string
        // left by the image delete button.
        stepData.stepUrl = uploadedImage == null ? stepData.stepUrl : uploadedImage.publicUrl;
        // A step with neither text nor picture returns null, and the presenter drops null steps.
        // For example, clearing the text after deleting the image yields null.
        if (TextUtils.isEmpty(description) && TextUtils.isEmpty(stepData.stepUrl)) {
            return null;
        }
        return stepData;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the first photo in the returned list is uploaded.
        ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        uploadImage(photos.get(0).uri);
    }

    @Override
    public void showIndex(int index) {
        // Updates both the visible number and stepIndex, so the number on screen matches the
        // stepOrder that toPublishStep later writes.
        stepNumberView.setText("" + index);
        setStepIndex(index);
    }

    public View createView() {
        // Inflated with no parent and left unattached, so the returned view has to be added to a
        // layout by whoever calls this.
        view = LayoutInflater.from(context).inflate(R.layout.mission_modify_step_collect, null, false);
        // 字数统计
        counterView = view.findViewById(2131231742);
        ImageView deleteButton = view.findViewById(R.id.delete_step_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes this step's view from the container and reports the step to the listener
                // through onCollectAdded. stepData and uploadedImage are left as they are.
                container.removeView(view);
                listener.onCollectAdded(CollectStep.this);
            }
        });

        stepNumberView = view.findViewById(R.id.step_number);
        // Shows the current stepIndex, which is 1 unless showIndex has already run.
        stepNumberView.setText("" + getStepIndex());

        imagePreview = view.findViewById(R.id.preview_image);
        descriptionInput = view.findViewById(R.id.step_input);
        layoutContainer = view.findViewById(R.id.picture_pick_button);
        deleteImageButton = view.findViewById(R.id.delete_image_button);

        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200; for example, 37 characters gives "37/200".
                counterView.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands this step to the listener, which handles choosing the picture.
                listener.pickCollectImage(CollectStep.this);
            }
        });

        deleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both stepData.stepUrl and uploadedImage must be cleared for toPublishStep to
                // send no picture. Clearing only one would let the other's URL through.
                imagePreview.setVisibility(View.GONE);
                deleteImageButton.setVisibility(View.GONE);
                stepData.stepUrl = "";
                uploadedImage = null;
            }
        });
        return view;
    }

    public View bindView(TaskDetail.TaskStep step) {

        // Copies the loaded step so that toPublishStep keeps its URL and other fields when nothing
        // is edited. stepOrder is rewritten from stepIndex on publish.
        stepData.stepContent = step.stepContent;
        stepData.stepOrder = step.stepOrder + "";
        stepData.stepTitle = step.stepTitle;
        stepData.stepUrl = step.stepUrl;
        stepData.type = step.type;

        view = LayoutInflater.from(context).inflate(R.layout.mission_modify_step_collect, null, false);
        // 字数统计
        counterView = view.findViewById(2131231742);
        imagePreview = view.findViewById(R.id.preview_image);
        descriptionInput = view.findViewById(R.id.step_input);
        layoutContainer = view.findViewById(R.id.picture_pick_button);
        deleteImageButton = view.findViewById(R.id.delete_image_button);

        ImageView deleteButton = view.findViewById(R.id.delete_step_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                container.removeView(view);
                listener.onCollectAdded(CollectStep.this);
            }
        });

        stepNumberView = view.findViewById(R.id.step_number);
        // Shows the loaded stepOrder; stepIndex itself changes only when showIndex runs.
        stepNumberView.setText("" + step.stepOrder);

        // An empty stepUrl hides the preview and its delete button; otherwise the stored image is
        // loaded into the preview.
        if (TextUtils.isEmpty(step.stepUrl)) {
            imagePreview.setVisibility(View.GONE);
            deleteImageButton.setVisibility(View.GONE);
        } else {
            imagePreview.setVisibility(View.VISIBLE);
            deleteImageButton.setVisibility(View.VISIBLE);
            Glide.with(context).load(step.stepUrl).into(imagePreview);
        }

        // The text is set before the watcher is attached, so the watcher does not fire for it, and
        // the counter is set explicitly further down.
        descriptionInput.setText(step.stepContent);
        descriptionInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                counterView.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Sets the initial counter from the loaded content; for example, 12 characters gives
        // "12/200".
        counterView.setText(step.stepContent.length() + "/200");

        layoutContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.pickCollectImage(CollectStep.this);
            }
        });

        deleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePreview.setVisibility(View.GONE);
                deleteImageButton.setVisibility(View.GONE);
                stepData.stepUrl = "";
                uploadedImage = null;
            }
        });
        return view;
    }
}
