/*
 * Shows a QR code image whose address is read from UserManager, and saves it to local storage when
 * the user taps the save button. Glide loads the address into the ImageView on create. On each tap
 * Glide loads it again as a Bitmap, and EasyPhotos writes that bitmap into the share-picture cache
 * directory. Each of the three save callbacks shows its own toast.
 */
package com.solberel.login;

import com.bumptech.glide.Glide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.solberel.R;
import com.solberel.common.BaseActivity;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.user.UserManager;

import java.io.File;
import java.io.IOException;

public class WXGhSubscribeActivity extends BaseActivity {

    private RelativeLayout saveQrCodeButton = null;
    private ImageView wxGhImage = null;
    /**
     * This class never calls setResult, so the caller gets RESULT_CANCELED when it closes.
     */
    public static void start(Activity context, int requestCode) {
        Intent intent = new Intent(context, WXGhSubscribeActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_subscribe);
        initTitleBar();

        saveQrCodeButton = findViewById(R.id.save_qr_code_btn);
        wxGhImage = findViewById(R.id.wx_gh_img);
        // For display only. The address is read from UserManager again on each tap, so the saved
        // image follows the value at tap time.
        Glide.with(this).load(UserManager.getInstance(this).getWxGhQrCode()).into(wxGhImage);
        saveQrCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 以 Bitmap 形式加载二维码，再保存到相册
                Glide.with(WXGhSubscribeActivity.this).asBitmap()
                        .load(UserManager.getInstance(WXGhSubscribeActivity.this).getWxGhQrCode()).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // Each save gets a new name, "others_" plus the current milliseconds, so
                        // repeated taps do not overwrite earlier files.
                        EasyPhotos.saveBitmapToDir(WXGhSubscribeActivity.this,
                                CacheDirManager.getSharePicPath(WXGhSubscribeActivity.this).getAbsolutePath(),
                                "others_" + System.currentTimeMillis(), resource, true,
                                new SaveBitmapCallBack() {
                                    @Override
                                    public void onIOFailed(IOException e) {
                                        Toast.makeText(WXGhSubscribeActivity.this, "图片保存失败", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onCreateDirFailed() {
                                        Toast.makeText(WXGhSubscribeActivity.this, "图片保存失败，目录不存在", Toast.LENGTH_LONG).show();
                                    }

                                    @Override
                                    public void onSuccess(File file) {
                                        Toast.makeText(WXGhSubscribeActivity.this, "图片保存成功，请到相册中查看", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
