/*
 * Runs the feedback screen. The user types text and picks one image, which is shrunk, saved to a
 * cache file and uploaded on a background thread, with the result kept in uploadedImage.
 * Submitting checks the text and requires an uploaded image, then hands the text and a JSON array
 * holding the image URL to FeedbackPresenter. The upload subscriber, the clear button and the
 * submit handler all share uploadedImage. onDestroy cancels the upload and the presenter's
 * requests.
 */
package com.solberel.feedback;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.upload.OssUploader;
import com.solberel.common.upload.UploadResult;
import com.solberel.util.BitmapUtils;


import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 意见反馈页面
 */
public class FeedbackActivity extends BaseActivity implements FeedbackView {
    private EditText etContent = null;// 反馈内容
    private TextView submitButton = null;// 提交按钮

    private FeedbackPresenter presenter = null;

    private RelativeLayout pickLayout = null;// 选择图片按钮布局
    private ImageView clearImageButton = null;// 清空选择的图片按钮
    private ImageView previewImage = null;// 预览图片

    /**
     * Holds the upload pipeline so onDestroy can cancel an upload still running; onDestroy also
     * sets this field to null.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Set only by a successful upload and cleared by the clear button; the submit handler reads
     * its objectKey and publicUrl, so null here blocks submission.
     */
    private UploadResult uploadedImage = null;// 已上传的图片


    public static void start(Context context) {
        Intent starter = new Intent(context, FeedbackActivity.class);
        context.startActivity(starter);
    }

    /**
     * 上传图片
     *
     * @param imageUri 选择的图片地址
     */
    private void uploadImage(Uri imageUri) {
        // Wraps the single Uri so the decode, compress, save and upload steps run inside the
        // chain, and so on the io scheduler set below rather than on the main thread.
        Observable<UploadResult> upload =
                Observable.just(imageUri)
                        .concatMap(new Func1<Uri, Observable<UploadResult>>() {
                            @Override
                            public Observable<UploadResult> call(Uri imageUri) {
                                Bitmap bitmap = BitmapUtils.loadBitmap(FeedbackActivity.this, imageUri);
                                // 压缩图像长宽和文件大小
                                int newWidth = 1080;
                                // 2 * 1024 * 1024 = 2,097,152 bytes, passed with the 1080 target
                                // width to compressBitmap.
                                final int maxSize = 2 * 1024 * 1024;// 2M
                                bitmap = BitmapUtils.compressBitmap(bitmap, newWidth, maxSize);
                                File cacheDir = CacheDirManager.getFeedbackImgCacheDir(FeedbackActivity.this);
                                // Uses a fixed file name in the feedback cache directory, so each
                                // new pick overwrites the previous temp image.
                                String cacheImagePath = new File(cacheDir.getAbsolutePath(), "feedback_img_temp.jpg")
                                        .getAbsolutePath();
                                // If saving fails, the upload is skipped and result stays null.
                                boolean saveOk = BitmapUtils.saveBitmap(cacheImagePath, bitmap, 100);
                                UploadResult result = null;
                                if (saveOk) {
                                    result = OssUploader.getInstance(FeedbackActivity.this).uploadImage(cacheImagePath);
                                }

                                // Failure is passed on as a null item rather than an error, so
                                // onNext shows the failure message and hides the preview.
                                if (result == null) {
                                    return Observable.just(null);
                                }
                                return Observable.just(result);
                            }
                        });


        // Work runs on io and results arrive on the main thread; doOnSubscribe sits after
        // subscribeOn, so the loading indicator is shown on the thread calling uploadImage.
        subscriptions.add(upload
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading("上传中...");
                    }
                })
                .subscribe(new Subscriber<UploadResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Exceptions thrown while loading, compressing or uploading end up here;
                        // the loading indicator is closed and the exception message is toasted.
                        dismissLoading();
                        showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadResult result) {
                        dismissLoading();
                        // Success needs a non-empty publicUrl, and only then is uploadedImage
                        // replaced and the preview shown.
                        if (result != null && !TextUtils.isEmpty(result.publicUrl)) {
                            uploadedImage = result;
                            showMessage("上传成功");
                            previewImage.setVisibility(View.VISIBLE);
                            clearImageButton.setVisibility(View.VISIBLE);
                            Glide.with(FeedbackActivity.this.getApplicationContext())
                                    .load(uploadedImage.publicUrl)
                                    .into(previewImage);
                        } else {
                            showMessage("上传失败");
                            previewImage.setVisibility(View.GONE);
                            clearImageButton.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    private void initViews() {
        etContent = (EditText) findViewById(R.id.et_content);
        submitButton = (TextView) findViewById(R.id.submit_button);
        pickLayout = (RelativeLayout) findViewById(R.id.pick_layout);
        previewImage = (ImageView) findViewById(R.id.preview_image);
        clearImageButton = (ImageView) findViewById(R.id.clear_image_button);
    }

    @Override
    public void showMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code passed to pickImage in onCreate; only the first photo in the
        // EasyPhotos result list is uploaded.
        if (requestCode == 11 && resultCode == RESULT_OK) {
            ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            Uri uri = photos.get(0).uri;
            uploadImage(uri);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        initTitleBar();
        initViews();

        // 提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = etContent.getText().toString();
                // Checks run in order (empty text, then length, then image), and the first failure
                // shows a message and stops the submit.
                if (TextUtils.isEmpty(content)) {
                    showMessage("请输入反馈内容");
                    return;
                }

                // 内容控制在200字以内
                if (content.length() > 200) {
                    // length() counts UTF-16 units, so 200 characters pass and 201 are rejected.
                    showMessage("请输入200字以下的内容");
                    return;
                }

                String infos = "";
                // The check uses objectKey, but the payload carries publicUrl, built as a
                // one-element array like [{"pic": url}].
                if (uploadedImage != null && !TextUtils.isEmpty(uploadedImage.objectKey)) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject item = new JSONObject();
                        item.put("pic", uploadedImage.publicUrl);
                        jsonArray.put(item);
                        infos = jsonArray.toString();
                    } catch (Exception e) {
                        // ignore
                    }
                }

                // A JSON error swallowed above leaves infos empty, so it is reported the same way
                // as a missing image.
                if (TextUtils.isEmpty(infos)) {
                    showMessage("请上传图片");
                    return;
                }

                // Arguments bind by position to submit(title, infos, pic), so the typed text goes
                // out as infos and the JSON array as pic.
                presenter.submit("反馈标题", content, infos);
            }
        });

        // 选择图片
        pickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument, 11, is the request code checked in onActivityResult.
                BitmapUtils.pickImage(FeedbackActivity.this, 1, 0, true, 11);
            }
        });

        // 清除已上传的图片
        clearImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only local state and hides the preview; nothing here removes the uploaded
                // file.
                uploadedImage = null;
                previewImage.setVisibility(View.GONE);
                clearImageButton.setVisibility(View.GONE);
            }
        });

        // Listeners cannot fire until onCreate returns, so presenter is set before any submit
        // click reaches it.
        presenter = new FeedbackPresenter(this);

    }

    @Override
    public void onDestroy() {
        // Cancels an upload still running so its callbacks stop reaching the views once the screen
        // is gone.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }

        // Also cancels any submit request still running.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onSubmitSuccess(FeedbackResult result) {
        showMessage("反馈成功");
        finish();
    }
}
