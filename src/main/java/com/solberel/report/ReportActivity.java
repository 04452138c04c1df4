/*
 * Lets the user write a report about a task, attach one picked image and submit both through
 * ReportPresenter. A picked image goes from onActivityResult to uploadImage, which loads,
 * compresses and saves it to a cache file on an io thread, then uploads it with OssUploader. Back
 * on the main thread it stores the UploadResult in uploadedImage and previews it. The confirm
 * button needs non-empty text of at most 200 characters and an uploaded image. It wraps the
 * image's public URL in a JSON array and sends it with the task id to the presenter, and
 * onReportSubmitted closes the screen.
 */
package com.solberel.report;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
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

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.upload.OssUploader;
import com.solberel.common.upload.UploadResult;
import com.solberel.common.user.UserManager;
import com.solberel.util.BitmapUtils;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

// 投诉举报界面
public class ReportActivity extends BaseActivity implements ReportView {
    private EditText reportInput = null;
    private TextView confirmButton = null;
    private ReportPresenter reportPresenter = null;
    private RelativeLayout addImageButton = null;
    private ImageView deleteImageButton = null;
    private ImageView imageView = null;
    /**
     * Holds the upload subscription so onDestroy can cancel it; it is null after onDestroy.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Passed to pickImage and matched in onActivityResult to recognise the picker's result.
     */
    private static final int REQUEST_PICK_IMAGE = 11;
    public final static String EXTRA_TASK_ID = "";
    public final static String EXTRA_REPORT_TYPE = "";
    public final static String EXTRA_PHOTO_KEY = "";
    /**
     * Null means no image is attached; set only by a successful upload and cleared by a failed
     * upload or the delete button.
     */
    private UploadResult uploadedImage = null;
    /**
     * Read from the intent in onCreate and sent unchanged with the report; null if the extra is
     * absent.
     */
    private String taskId = null;
    /**
     * Both permissions are requested together when storage access is missing.
     */
    private String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Stores the task id under EXTRA_TASK_ID, which onCreate reads back into taskId.
     */
    public static void start(Context context, String taskId) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra(EXTRA_TASK_ID, taskId);
        context.startActivity(intent);
    }

    private void uploadImage(final Uri imageUri) {
        // Because of subscribeOn(Schedulers.io()) this whole flatMap body, including the blocking
        // upload, runs off the main thread.
        subscriptions.add(Observable.just(imageUri).flatMap(new Func1<Uri, Observable<UploadResult>>() {
            @Override
            public Observable<UploadResult> call(Uri uri) {
                // The loaded bitmap is passed to compressBitmap with 1080 and 2 * 1024 * 1024,
                // which is 2,097,152.
                Bitmap bitmapToUpload = BitmapUtils.compressBitmap(BitmapUtils.loadBitmap(ReportActivity.this, uri),
                        1080, 2 * 1024 * 1024);
                final UploadResult ossResult;
                // The temp file has a fixed name in the feedback cache directory, so each upload
                // overwrites the previous one.
                String tmpImagePath = new File(CacheDirManager.getFeedbackImgCacheDir(ReportActivity.this).getAbsolutePath()
                        , "feedback_img_temp.jpg").getAbsolutePath();
                boolean result = BitmapUtils.saveBitmap(tmpImagePath, bitmapToUpload, 100);

                if (result) {
                    ossResult = OssUploader.getInstance(ReportActivity.this).uploadImage(tmpImagePath);
                } else {
                    ossResult = null;
                }
                // A failed save or upload is emitted as a null value rather than an error, so
                // onNext handles it as an upload failure.
                if (ossResult == null) {
                    return Observable.just(null);
                } else {
                    return Observable.just(ossResult);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // doOnSubscribe sits after subscribeOn, so this runs on the subscribing thread,
                // the main thread via onActivityResult, before the io work starts.
                showLoading("上传中...");
            }
        }).subscribe(new Subscriber<UploadResult>() {
            @Override
            public void onNext(UploadResult ossReuslt) {
                // The loading indicator is hidden in both onNext and onError; onCompleted has
                // nothing to do because exactly one value is emitted.
                hideLoading();
                // uploadedImage is cleared on failure, so a failed upload leaves no image
                // selected.
                if (ossReuslt == null || TextUtils.isEmpty(ossReuslt.publicUrl)) {
                    uploadedImage = null;
                    showToast("上传失败");
                    imageView.setVisibility(View.GONE);
                    deleteImageButton.setVisibility(View.GONE);
                } else {
                    uploadedImage = ossReuslt;
                    showToast("上传成功");
                    imageView.setVisibility(View.VISIBLE);
                    deleteImageButton.setVisibility(View.VISIBLE);
                    // The preview loads the uploaded public URL with the application context, not
                    // the local temp file.
                    com.bumptech.glide.Glide.with(getApplicationContext())
                            .load(uploadedImage.publicUrl).into(imageView);
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An exception keeps whatever uploadedImage held before and shows the exception
                // message.
                hideLoading();
                showToast(e.getMessage());
            }
        }));
    }

    private void bindViews() {
        // Needs the layout set first; onCreate calls it right after setContentView.
        reportInput = (EditText) findViewById(R.id.report_input);
        confirmButton = (TextView) findViewById(R.id.confirm_btn);
        addImageButton = (RelativeLayout) findViewById(R.id.add_img_btn);
        imageView = (ImageView) findViewById(R.id.img);
        deleteImageButton = (ImageView) findViewById(R.id.delete_img_btn);
    }

    /**
     * Checks only WRITE_EXTERNAL_STORAGE but requests both permissions with request code 1,
     * otherwise opens the picker at once.
     */
    private void checkStoragePermission(int requestCode) {
        int permission = ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            BitmapUtils.pickImage(this, 1, 0, true, REQUEST_PICK_IMAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked, which matches WRITE_EXTERNAL_STORAGE, the first
        // requested permission; a denial or an empty result is recorded in preferences.
        if (grantResults == null || grantResults.length == 0 ||
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            SharedPreferences sharedPreferences = getSharedPreferences("user_preferences", MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("permission_denied", true);
            editor.commit();
            showToast("您未授权相关权限，无法使用此功能");
        } else {
            // Request code 1 is the one checkStoragePermission uses, so a grant opens the picker
            // directly.
            if (requestCode == 1) {
                BitmapUtils.pickImage(this, 1, 0, true, REQUEST_PICK_IMAGE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_report);
        initTitleBar();
        bindViews();

        taskId = getIntent().getStringExtra(EXTRA_TASK_ID);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String feedbackInput = reportInput.getText().toString();
                if (TextUtils.isEmpty(feedbackInput)) {
                    showToast("请输入反馈内容");
                    return;
                }
                // The limit counts String.length, so 200 characters pass and 201 are rejected.
                if (feedbackInput.length() > 200) {
                    showToast("请输入200字以下的内容");
                    return;
                }

                String screenshotParams = "";
                // Requires a non-empty objectKey but sends publicUrl, giving a string such as
                // [{"pic":"<publicUrl>"}].
                if (uploadedImage != null && !TextUtils.isEmpty(uploadedImage.objectKey)) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("pic", uploadedImage.publicUrl);
                        jsonArray.put(jsonObject);
                        screenshotParams = jsonArray.toString();
                    } catch (Exception ex) {
                        screenshotParams = "";
                    }
                }
                // A report cannot be sent without an image; a JSON failure above also lands here.
                if (TextUtils.isEmpty(screenshotParams)) {
                    showToast("请上传图片");
                    return;
                }
                reportPresenter.submitReport(taskId, feedbackInput, screenshotParams);
            }
        });
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the picker directly, without going through checkStoragePermission.
                BitmapUtils.pickImage(ReportActivity.this, 1, 0, true, REQUEST_PICK_IMAGE);
            }
        });
        deleteImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the local reference and preview are cleared; nothing uploaded is removed
                // here.
                uploadedImage = null;
                imageView.setVisibility(View.GONE);
                deleteImageButton.setVisibility(View.GONE);
            }
        });
        // Created last in onCreate; the confirm listener uses it only on a click.
        reportPresenter = new ReportPresenter(this);
    }

    @Override
    public void onDestroy() {
        // Guarded by isUnsubscribed() and then set to null, so this block runs at most once.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        // The presenter is detached after the upload is cancelled and before super.onDestroy.
        reportPresenter.detach();
        super.onDestroy();
    }

    @Override
    public void onReportSubmitted(ReportResult reportResult) {
        // Closes the screen right after a successful submit.
        showToast("举报成功");
        finish();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * Builds a deep-link intent from a fixed URI with the user's key appended and starts it from
     * the given activity. It returns false if starting throws, for example when no installed app
     * handles the scheme.
     */
    public boolean openQqCustomerService(Activity activity) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26jump_from%3Dwebapi%26k%3D"
                + UserManager.getInstance(this).getUserKey()));
        try {
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            // 未安装手Q或安装的版本不支持
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            // Reads the EasyPhotos result list under its result key; only the first photo is
            // uploaded.
            ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
            Uri photoUri = resultPhotos.get(0).uri;
            uploadImage(photoUri);
        }
    }
}
