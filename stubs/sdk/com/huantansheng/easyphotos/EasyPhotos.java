package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;

import com.huantansheng.easyphotos.ui.EasyPhotosActivity;
import com.huantansheng.easyphotos.utils.bitmap.SaveBitmapCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Stand-in (stubs/) for the EasyPhotos album library, which no registry serves: createAlbum opens
 * Android's own picker through EasyPhotosActivity, which hands the pick back under RESULT_PHOTOS;
 * saveBitmapToDir writes a bitmap as a JPEG and tells the media scanner.
 */
public class EasyPhotos {
    public static final String RESULT_PHOTOS = "keyOfEasyPhotosResult";

    /**
     * isShowCamera is ignored: Android's picker opens with no camera entry, unlike the library's
     * album, which can start with one.
     */
    public static Builder createAlbum(Activity activity, boolean isShowCamera) {
        return new Builder(activity);
    }

    public static class Builder {
        private final Activity activity;
        private int count = 1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(activity, EasyPhotosActivity.class);
            intent.putExtra("count", count);
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public static void saveBitmapToDir(Activity activity, String dirPath, String namePrefix, Bitmap bitmap,
                                       boolean notifyMedia, SaveBitmapCallBack callBack) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            callBack.onCreateDirFailed();
            return;
        }
        File file = new File(dir, namePrefix + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            callBack.onIOFailed(e);
            return;
        }
        if (notifyMedia) {
            MediaScannerConnection.scanFile(activity, new String[]{file.getAbsolutePath()}, null, null);
        }
        callBack.onSuccess(file);
    }
}
