/*
 * Screen that shows the signed-in user's avatar, names and phone, and lets the user change the
 * avatar or nickname. The avatar row opens PhotoPickDialog. The album returns on request code 11.
 * The camera goes through a permission request with code 1, then a capture intent with code 12.
 * Both paths feed uploadAvatar, which shrinks the image, uploads it and PUTs the new URL. The
 * nickname row opens NicknameDialog with this activity as its PersonalInfoView. refreshProfile
 * fills the views from UserPrefs, then fetches fresh user info, saves it and fills them again.
 */
package com.solberel.personalinfo;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.R;
import com.solberel.common.ApiConfig;
import com.solberel.common.BaseActivity;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;
import com.solberel.common.member.UserPrefs;
import com.solberel.common.picture.CircleImgCropTransform;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.upload.OssUploader;
import com.solberel.common.upload.UploadResult;
import com.solberel.util.BitmapUtils;
import com.solberel.util.StringUtils;
import com.solberel.util.UriUtils;
import com.solberel.views.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

//个人信息
public class PersonalInfoActivity extends BaseActivity implements PersonalInfoView{

    private CircleImageView avatarView = null;
    /**
     * The primary name prefers the nickname and the secondary name prefers getWxNickName. See
     * refreshProfile for the fallbacks.
     */
    private TextView primaryNameView = null;
    private TextView secondaryNameView = null;
    private TextView accountView = null;
    private RelativeLayout avatarRow = null;
    private RelativeLayout nicknameRow = null;

    /**
     * Set by openCamera and read in onActivityResult for code 12. The camera app writes the photo
     * to this Uri.
     */
    private Uri tempImageUri;

    /**
     * Holds every request this screen starts. onDestroy unsubscribes it and sets it to null.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    //修改头像
    private void uploadAvatar(Uri imageUri) {
        // Chains three steps on the io scheduler: shrink and save the picked image, upload the
        // saved file, then PUT its public URL to the user modify endpoint. A failure in either of
        // the first two steps travels on as a null item, so onNext shows one generic failure toast
        // instead of onError firing.
        subscriptions.add(Observable.just(imageUri).concatMap(new Func1<Uri, Observable<UploadResult>>() {
            @Override
            public Observable<UploadResult> call(Uri uri) {
                // Turns the Uri into the path that decodeBitmap reads.
                String file = UriUtils.getPath(PersonalInfoActivity.this, uri);
                Bitmap bitmap = BitmapUtils.decodeBitmap(file, 256, 256 * 1024);
                // The shrunk image always overwrites this one fixed file in the head image cache
                // dir.
                String saveFile = new File(CacheDirManager.getHeadImgCacheDir(PersonalInfoActivity.this).getAbsolutePath(),
                        "head_img_temp.jpg").getAbsolutePath();

                boolean isSaveOK = BitmapUtils.saveBitmap(saveFile, bitmap, 100);
                UploadResult uploadResult = null;
                // The upload is attempted only if the save succeeded. uploadPortrait returns its
                // result directly, blocking this io thread until it does.
                if (isSaveOK) {
                    uploadResult = OssUploader.getInstance(PersonalInfoActivity.this)
                            .uploadPortrait(saveFile);
                }
                // A missing result or an empty publicUrl counts as a failed upload.
                if (uploadResult == null || TextUtils.isEmpty(uploadResult.publicUrl)) {
                    return Observable.just(null);
                } else {
                    return Observable.just(uploadResult);
                }
            }
        }).concatMap(new Func1<UploadResult, Observable<ApiResponse>>() {
            @Override
            public Observable<ApiResponse> call(UploadResult result) {
                // Passes the earlier failure along without touching the network.
                if (result == null) {
                    return Observable.just(null);
                }

                NetworkRequest.Builder builder = new NetworkRequest.Builder();
                builder.url(ApiConfig.Api.baseUrl + "/user/modify");
                builder.method(NetworkRequest.HttpMethod.PUT);
                builder.addParam("avatar", result.publicUrl);
                builder.parser(new ApiResponseParser());
                NetworkRequest request = builder.build();
                // concatMap folds this request's Observable into the chain, so its ApiResponse
                // becomes the chain's result.
                return NetworkManager.getInstance().execute(request);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe sits below subscribeOn, so it runs on the main thread that
                        // called subscribe.
                        showLoading("上传中...");
                    }
                }).subscribe(new Subscriber<ApiResponse>() {
                    @Override
                    public void onNext(ApiResponse response) {
                        dismissLoading();
                        if (response == null) {
                            showToast("修改失败，请重试");
                        } else if (response.code != 0) {
                            showToast(response.msg);
                        } else {
                            showToast("修改成功");
                            // On success the profile reload fetches and caches the new avatar URL,
                            // then shows it.
                            refreshProfile();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoading();
                        showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                })
        );
    }

    //打开相机
    private void openCamera(){
        // A fixed file in the external cache dir is deleted and recreated on each call, so the
        // camera app writes into a fresh file.
        File imageFile = new File(getExternalCacheDir() + File.separator + "output_image.jpg");
        try {
            if (!imageFile.getParentFile().exists()) {
                imageFile.getParentFile().mkdirs();
            }
            if (imageFile.exists()) {
                imageFile.delete();
            }
            imageFile.createNewFile();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tempImageUri = FileProvider.getUriForFile(this, "com.solberel.workwall.fileprovider", imageFile);
            } else {
                tempImageUri = Uri.fromFile(imageFile);
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
            // Code 12 routes the result to the camera branch of onActivityResult.
            startActivityForResult(intent, 12);
        } catch (IOException e) {
            // If the file can't be created, the camera never opens and the user sees no message.
            e.printStackTrace();
        }
    }

    //请求打开相机权限
    private void requestCameraPermission(){
        // Both the storage and the CAMERA permission decide the branch. If both are already
        // granted, the camera opens at once. Both permissions are requested together under code
        // 1.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED){// 申请WRITE_EXTERNAL_STORAGE权限
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.CAMERA},
                    1);
        } else {
            openCamera();
        }
    }

    /**
     * Opens this screen from the given activity and passes no extras.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity, PersonalInfoActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void refreshProfile() {
        // Cached UserPrefs values are shown at once, before the server fetch further down
        // completes.
        if (TextUtils.isEmpty(UserPrefs.getInstance(this).getAvatar())) {
            Glide.with(getApplicationContext()).load(R.drawable.default_avatar)
                    .transform(new CircleImgCropTransform())
                    .into(avatarView);
        } else {
            // Glide loads the stored avatar URL and shows default_avatar if the load fails.
            RequestBuilder req = Glide.with(getApplicationContext()).load(UserPrefs.getInstance(this).getAvatar())
                    .transform(new CircleImgCropTransform())
                    .error(R.drawable.default_avatar);
            req.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(avatarView);
        }

        // Primary name uses the nickname first, then getWxNickName, then the user id as text.
        if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getNickName())) {
            primaryNameView.setText(UserPrefs.getInstance(this).getNickName());
        } else if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getWxNickName())) {
            primaryNameView.setText(UserPrefs.getInstance(this).getWxNickName());
        } else {
            primaryNameView.setText("" + UserPrefs.getInstance(this).getUserId());
        }

        // An empty phone shows a dash.
        if (TextUtils.isEmpty(UserPrefs.getInstance(this).getPhone())) {
            accountView.setText("-");
        } else {
            accountView.setText(UserPrefs.getInstance(this).getPhone());
        }

        // The secondary name reverses the order: getWxNickName first, then the nickname, else a
        // dash.
        if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getWxNickName())) {
            secondaryNameView.setText(UserPrefs.getInstance(this).getWxNickName());
        } else if (!StringUtils.isEmpty(UserPrefs.getInstance(this).getNickName())) {
            secondaryNameView.setText(UserPrefs.getInstance(this).getNickName());
        } else {
            secondaryNameView.setText("-");
        }

        //refresh global
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Called from onCreate and after each successful avatar or nickname change, so the cache
        // and views pick up the server's values.
        builder.url(ApiConfig.Api.baseUrl + "/user/info");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new UserInfoParser());
        NetworkRequest request = builder.build();
        Observable<UserInfo> observable = NetworkManager.getInstance().execute(request);
        subscriptions.add(observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<UserInfo>() {
            @Override
            public void onNext(UserInfo userInfo) {
                dismissLoading();
                if (userInfo == null) {
                    showToast("获取用户信息失败");
                } else if (userInfo.code != 0) {
                    showToast(userInfo.msg);
                } else {
                    // saveUserInfo must run first, because the views below read back from
                    // UserPrefs rather than from userInfo.
                    UserPrefs.getInstance(getApplicationContext()).saveUserInfo(userInfo);
                    // Fills the views the same way as at the top of this method, except the
                    // default avatar here gets only the CircleCrop transform.
                    if (TextUtils.isEmpty(UserPrefs.getInstance(PersonalInfoActivity.this).getAvatar())) {
                        Glide.with(getApplicationContext()).load(R.drawable.default_avatar)
                                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(avatarView);
                    } else {
                        RequestBuilder req = Glide.with(getApplicationContext()).load(UserPrefs.getInstance(PersonalInfoActivity.this).getAvatar())
                                .transform(new CircleImgCropTransform())
                                .error(R.drawable.default_avatar);
                        req.apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                .into(avatarView);
                    }

                    if (!StringUtils.isEmpty(UserPrefs.getInstance(PersonalInfoActivity.this).getNickName())) {
                        primaryNameView.setText(UserPrefs.getInstance(PersonalInfoActivity.this).getNickName());
                    } else if (!StringUtils.isEmpty(UserPrefs.getInstance(PersonalInfoActivity.this).getWxNickName())) {
                        primaryNameView.setText(UserPrefs.getInstance(PersonalInfoActivity.this).getWxNickName());
                    } else {
                        primaryNameView.setText("" + UserPrefs.getInstance(PersonalInfoActivity.this).getUserId());
                    }

                    if (TextUtils.isEmpty(UserPrefs.getInstance(PersonalInfoActivity.this).getPhone())) {
                        accountView.setText("-");
                    } else {
                        accountView.setText(UserPrefs.getInstance(PersonalInfoActivity.this).getPhone());
                    }

                    if (!StringUtils.isEmpty(UserPrefs.getInstance(PersonalInfoActivity.this).getWxNickName())) {
                        secondaryNameView.setText(UserPrefs.getInstance(PersonalInfoActivity.this).getWxNickName());
                    } else if (!StringUtils.isEmpty(UserPrefs.getInstance(PersonalInfoActivity.this).getNickName())) {
                        secondaryNameView.setText(UserPrefs.getInstance(PersonalInfoActivity.this).getNickName());
                    } else {
                        secondaryNameView.setText("-");
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed fetch leaves the cached values on screen and shows the error message.
                dismissLoading();
                showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 comes from the album picker started in onCreate, and code 12 from openCamera.
        if (requestCode == 11) {
            //相册
            if (resultCode == RESULT_OK){
                // Only the first returned Photo is uploaded.
                ArrayList<Photo> photos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                uploadAvatar(photos.get(0).uri);
            }
        } else if (requestCode == 12) {
            //相机
            if (resultCode == Activity.RESULT_OK){
                // If the captured Uri can't be opened, the FileNotFoundException skips the upload.
                try (InputStream imageStream = getContentResolver().openInputStream(tempImageUri)) {
                    Bitmap bitmap =
                            BitmapFactory.decodeStream(imageStream);
                    uploadAvatar(tempImageUri);
                }catch(FileNotFoundException e){
                    e.printStackTrace();
                }catch(IOException e){
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        initTitleBar();

        avatarView = findViewById(R.id.avatarImage);
        primaryNameView = findViewById(R.id.nameTextView);
        secondaryNameView = findViewById(R.id.showNameTextView);
        accountView = findViewById(R.id.accoutTextView);
        avatarRow = findViewById(R.id.avatarRow);
        nicknameRow = findViewById(R.id.nicknameRow);
        RelativeLayout accountRow = findViewById(R.id.accountRow);
        RelativeLayout showNameRow = findViewById(R.id.showNameRow);

        avatarRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes itself after either choice.
                PhotoPickDialog dialog = new PhotoPickDialog(PersonalInfoActivity.this, new PhotoPickDialog.PhotoPickListener() {
                    @Override
                    public void onCameraClick() {
                        requestCameraPermission();
                    }

                    @Override
                    public void onAlbumClick() {
                        // The album result returns to onActivityResult under code 11.
                        BitmapUtils.pickImage(PersonalInfoActivity.this, 1, 0, false, 11);
                    }
                });
                dialog.show();
            }
        });

        nicknameRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This activity acts as both the dialog's context and its PersonalInfoView.
                NicknameDialog dialog = new NicknameDialog(PersonalInfoActivity.this, PersonalInfoActivity.this);
                dialog.show();
            }
        });

        // Fills the views from the cache and starts the first server fetch.
        refreshProfile();
    }

    @Override
    public void onDestroy(){
        // Cancels in-flight requests so their callbacks don't update views after the activity is
        // destroyed.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, from requestCameraPermission, is handled. A denied permission leaves the
        // camera closed and shows no message.
        switch (requestCode){
            case 1:
                // Both grantResults[0], the WRITE_EXTERNAL_STORAGE result, and grantResults[1], the
                // CAMERA result, are checked. An empty array, as from an interrupted request, opens nothing.
                if (grantResults != null && grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                    openCamera();
                }
        }
    }
}
