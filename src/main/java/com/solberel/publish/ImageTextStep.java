/*
 * Provides the image-and-text publish step (type 2): a panel with a description box and an
 * optional uploaded picture, inflated into the given container. createView must run before
 * bindIndex, isComplete or buildParam, since those read the views it assigns. A picked image
 * reaches uploadImage through onActivityResult or onUriPicked; a successful upload is kept in
 * uploadResult and copied into stepParam only when buildParam runs. The TaskView callback receives
 * loading, toast and panel events, and the close button cancels pending uploads before removing
 * the panel.
 */
package com.solberel.publish;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.app.Activity;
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

import java.util.List;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.upload.UploadResult;

public class ImageTextStep extends PublishStep {
    private Context context = null;
    private ViewGroup container = null;

    private RelativeLayout photoLayout = null;
    // 任务顺序
    private TextView indexText = null;
    // 图片预览控件
    private ImageView imagePreview = null;
    // 统计文字输入数量
    private TextView countText = null;
    // 图片删除控件
    private ImageView clearButton = null;
    // 文字描述
    private EditText descInput = null;
    // RootView
    private View rootView;
    // 页面回调
    private TaskView callback = null;
    // 验证步骤参数
    private TaskInfo.TaskStep stepParam = null;
    /**
     * Holds the in-flight upload so the close button can cancel it; clear() leaves the container
     * usable for later uploads.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Last successful upload, or null when no image is attached; buildParam derives stepUrl from
     * it, so it is the real source of the image URL.
     */
    private UploadResult uploadResult = null;

    public ImageTextStep(Context context, ViewGroup container, TaskView callback) {
        // Type code 2 is what PublishPresenter counts as an image-text step and what makes addStep
        // cast the step to ImageTextStep.
        super(2);
        this.context = context;
        this.container = container;
        this.callback = callback;
        // One TaskStep is reused; buildParam overwrites its fields and returns this same instance
        // on every call.
        this.stepParam = new TaskInfo.TaskStep();
    }

    public View createView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.view_publish_panel, null, false);
        countText = (TextView) rootView.findViewById(R.id.panel_count);
        ImageView closeButton = (ImageView) rootView.findViewById(R.id.panel_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This removes the view and cancels any pending upload. The callback is told
                // which step was closed.
                subscriptions.clear();
                callback.dismissLoading();
                container.removeView(rootView);
                callback.showOrder(ImageTextStep.this);
            }
        });
        indexText = (TextView) rootView.findViewById(R.id.panel_index);
        // getIndex is the base-class value, which defaults to 1; bindIndex later replaces this
        // text without calling setIndex.
        indexText.setText(getIndex() + "");
        imagePreview = (ImageView) rootView.findViewById(R.id.panel_image);
        descInput =(EditText) rootView.findViewById(R.id.panel_desc);
        photoLayout = (RelativeLayout) rootView.findViewById(R.id.item_panel_photo);
        clearButton = (ImageView) rootView.findViewById(R.id.panel_clear);
        descInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200, for example 37 characters gives "37/200";
                // this watcher only displays the count and does not limit input.
                countText.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });
        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the photo area only passes this step to the callback; no image work
                // happens here.
                callback.showOrderDetail(ImageTextStep.this);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePreview.setVisibility(View.GONE);
                clearButton.setVisibility(View.GONE);
                // Both must be reset: buildParam recomputes stepUrl from uploadResult, so clearing
                // stepUrl alone would bring the image back on the next build.
                stepParam.stepUrl = "";
                uploadResult = null;
            }
        });
        return rootView;
    }

    @Override
    public void bindIndex(int index) {
        // Called by PublishPresenter.renumberSteps with 1-based positions; index 3 shows "3" and
        // sets stepOrder to "3".
        indexText.setText(index + "");
        stepParam.stepOrder = index+"";
    }

    @Override
    public boolean isComplete() {
        // A step counts as complete with text alone or an image alone, and incomplete only when
        // both are empty, the same case in which buildParam returns null.
        TaskInfo.TaskStep param = buildParam();
        if (param == null) {
            return false;
        }
        if (TextUtils.isEmpty(param.stepContent) && TextUtils.isEmpty(param.stepUrl)) {
            return false;
        }
        return true;
    }

    @Override
    public TaskInfo.TaskStep buildParam() {
        // Reads the live text each time, so the result always reflects the panel at call time
        // rather than a cached value.
        String desc = descInput.getText().toString();
        stepParam.type = "desp";
        stepParam.stepContent = desc;
        // A missing upload becomes an empty string, so the emptiness tests treat "no image" and
        // "empty URL" alike.
        stepParam.stepUrl = uploadResult == null ? "" : uploadResult.publicUrl;
        // Returns null when there is neither text nor image; the presenter drops null results when
        // it collects steps.
        if (TextUtils.isEmpty(desc) && TextUtils.isEmpty(stepParam.stepUrl)) {
            return null;
        }
        return stepParam;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or a result without data leaves the current image unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        // Only the first picked photo is uploaded; any others in the list are ignored.
        List<Photo> photoList = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        if (photoList == null || photoList.isEmpty()) {
            return;
        }
        Uri origin = photoList.get(0).uri;
        uploadImage(origin);
    }

    @Override
    public void onUriPicked(Uri uri) {
        uploadImage(uri);
    }

    private void uploadImage(Uri uri) {
        // Uploads on the io scheduler and delivers results on the main thread, so the callbacks
        // below can touch views directly.
        subscriptions.add(new TaskRepository(context).uploadAvatar(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits below subscribeOn, so the loading dialog is shown on
                        // the thread that calls uploadImage, before the upload starts.
                        callback.showLoading("图片上传中, 请稍后...");
                    }
                })
                .subscribe(new Subscriber<UploadResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the loading dialog is dismissed and the exception message is
                        // shown; any earlier image and preview stay as they were.
                        callback.dismissLoading();
                        callback.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadResult response) {
                        callback.dismissLoading();
                        // A missing or empty URL counts as failure. In that case the previous
                        // image is cleared along with the preview.
                        if (response == null || TextUtils.isEmpty(response.publicUrl)) {
                            callback.showToast("图片上传失败");
                            stepParam.stepUrl = "";
                            uploadResult = null;
                            imagePreview.setVisibility(View.GONE);
                            clearButton.setVisibility(View.GONE);
                        } else {
                            callback.showToast("图片上传成功");
                            // A new success replaces the previous image; stepParam.stepUrl picks
                            // it up only at the next buildParam call.
                            uploadResult = response;
                            imagePreview.setVisibility(View.VISIBLE);
                            clearButton.setVisibility(View.VISIBLE);
                            Glide.with(context).load(uploadResult.publicUrl).into(imagePreview);
                        }
                    }
                })
        );
    }
}
