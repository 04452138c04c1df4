/*
 * Publish step panel for a "collect" step: a text field plus one optional uploaded image.
 * createView inflates and wires the views, and must run before bindIndex, buildParam or
 * isComplete, which read those views. An image URI arrives through onUriPicked or onActivityResult
 * and goes to uploadImage. uploadImage uploads it with TaskRepository off the main thread and
 * keeps the result in uploadResult. buildParam then writes the text and that URL into the single
 * reused item. It returns null when both are empty, and isComplete relies on that.
 */
package com.solberel.publish;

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

import java.util.ArrayList;

public class CollectPanel extends PublishStep {
    private Context context;
    private ViewGroup container;
    private RelativeLayout imageAddLayout = null;
    private ImageView imagePreview = null;
    private EditText contentEdit;
    private ImageView imageDelete = null;
    private TextView countText = null;
    private TextView indexText = null;
    private View view;
    private TaskView host = null;
    /**
     * One TaskStep kept for the panel's lifetime: bindIndex writes stepOrder into it and
     * buildParam fills the other fields, so the order set earlier survives each rebuild.
     */
    private TaskInfo.TaskStep item = null;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Null means no image is attached; buildParam turns that into an empty stepUrl.
     */
    private UploadResult uploadResult = null;

    public CollectPanel(Context context, ViewGroup container, TaskView host) {
        super(1);
        this.context = context;
        this.container = container;
        this.host = host;

        item = new TaskInfo.TaskStep();
    }

    /**
     * Uploads the picked image. uploadResult is replaced only when publicUrl is non-empty; on
     * failure the preview is hidden and uploadResult is cleared.
     */
    private void uploadImage(Uri uri) {
        // Callbacks run on the main thread because of observeOn below, so they can touch the
        // preview views directly.
        Subscriber<UploadResult> subscriber = new Subscriber<UploadResult>() {
            @Override
            public void onNext(UploadResult result) {
                host.dismissLoading();
                if (result != null && !TextUtils.isEmpty(result.publicUrl)) {
                    host.showToast("图片上传成功");
                    uploadResult = result;
                    imagePreview.setVisibility(View.VISIBLE);
                    imageDelete.setVisibility(View.VISIBLE);

                    Glide.with(context).load(uploadResult.publicUrl).into(imagePreview);
                } else {
                    host.showToast("图片上传失败");
                    imagePreview.setVisibility(View.GONE);
                    imageDelete.setVisibility(View.GONE);
                    uploadResult = null;
                }
            }

            @Override
            public void onError(Throwable e) {
                host.dismissLoading();
                host.showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        };

        TaskRepository repository = new TaskRepository(context);
        // The loading dialog is shown when the subscription starts, and the subscription is held
        // in the composite alongside earlier uploads.
        subscriptions.add(repository.uploadAvatar(uri)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        host.showLoading("图片上传中, 请稍后...");
                    }
                })
                .subscribe(subscriber));
    }

    @Override
    public TaskInfo.TaskStep buildParam() {
        String content = contentEdit.getText().toString();

        item.type = "collect";
        item.stepContent = content;
        // stepUrl is never left null: no upload maps to "".
        item.stepUrl = (uploadResult == null) ? "" : uploadResult.publicUrl;
        // Both empty means nothing to publish: empty text and no image gives null, while text
        // "abc" with no image gives the item with stepUrl "".
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(item.stepUrl)) {
            return null;
        }
        return item;
    }

    @Override
    public boolean isComplete() {
        // buildParam returns null only when both fields are empty, so any non-null result passes
        // the check below.
        TaskInfo.TaskStep param = buildParam();

        if (param == null) {
            return false;
        }
        if (!TextUtils.isEmpty(param.stepContent) ||
                !TextUtils.isEmpty(param.stepUrl)) {
            return true;
        }
        return false;
    }

    @Override
    public void onUriPicked(Uri uri) {
        uploadImage(uri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Expects the picker result list under this key to be non-empty; only the first photo is
        // uploaded.
        ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
        Uri uri = resultPhotos.get(0).uri;
        uploadImage(uri);
    }

    @Override
    public void bindIndex(int index) {
        // Updates both the visible number and the stored stepOrder; needs indexText from
        // createView.
        indexText.setText(index + "");
        item.stepOrder = index + "";
    }

    public View createView() {
        view = LayoutInflater.from(context).inflate(R.layout.reward_collect_item, null, false);
        countText = (TextView) view.findViewById(R.id.words);
        ImageView deleteImage = (ImageView) view.findViewById(R.id.iv_delete);
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deleting removes this panel's root view from the container and passes this step
                // to the host.
                container.removeView(CollectPanel.this.view);
                host.showRewardDetail(CollectPanel.this);
            }
        });
        indexText = (TextView) view.findViewById(R.id.index);
        // The label starts from the index already held by PublishStep until bindIndex changes it.
        indexText.setText(getIndex() + "");

        imagePreview = (ImageView) view.findViewById(R.id.image);
        contentEdit = (EditText) view.findViewById(R.id.content_edit);
        imageAddLayout = (RelativeLayout) view.findViewById(R.id.select_image_layout);

        imageDelete = (ImageView) view.findViewById(R.id.delete);

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 200, e.g. 15 characters gives "15/200"; the
                // limit itself is not enforced here.
                countText.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        imageAddLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the image area hands this panel to the host, which shows the reward
                // list.
                host.showRewardList(CollectPanel.this);
            }
        });

        imageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imagePreview.setVisibility(View.GONE);
                imageDelete.setVisibility(View.GONE);

                // Clearing uploadResult is what matters for later builds, since buildParam
                // rewrites stepUrl from it; clearing stepUrl keeps the item consistent until then.
                item.stepUrl = "";
                uploadResult = null;
            }
        });
        return view;
    }
}
