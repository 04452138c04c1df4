/*
 * Returns an Observable that, on subscription, loads the picked image, compresses it, saves it to
 * a fixed temp file and uploads it through OssUploader. The work runs inside concatMap on whatever
 * scheduler the subscriber chooses. It emits exactly one item: an UploadResult, or null if saving
 * or uploading failed.
 */
package com.solberel.common.upload;

import rx.Observable;
import rx.functions.Func1;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.solberel.common.BaseActivity;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.util.BitmapUtils;

import java.io.File;

public class PublishImageHelper {

    public static Observable<UploadResult> uploadPublishImage(final Context context, final Uri uri) {
        return Observable.just(uri)
                .concatMap(new Func1<Uri, Observable<UploadResult>>() {
                    @Override
                    public Observable<UploadResult> call(Uri uri) {
                        UploadResult uploadResult = null;
                        String imagePath = "";

                        // context must be a BaseActivity, or this cast throws ClassCastException.
                        Bitmap bitmap =  BitmapUtils.loadBitmap((BaseActivity)context, uri);
                        bitmap = BitmapUtils.compressBitmap(bitmap, 1080, 2 * 1024 * 1024);

                        // Every call saves to the same file name, so one upload must finish
                        // reading the file before the next call overwrites it.
                        File compressedImageFile = new File(CacheDirManager.getPublishImgCacheDir(context).getAbsolutePath(), "publish_img_temp.jpg");
                        imagePath = compressedImageFile.getAbsolutePath();
                        boolean saved = BitmapUtils.saveBitmap(imagePath, bitmap, 100);
                        if (saved) {
                            // The upload runs only after a successful save; if the save fails,
                            // uploadResult stays null.
                            uploadResult = OssUploader.getInstance(context).uploadImage(imagePath);
                        }

                        // A result without a private URL also counts as a failure.
                        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.privateUrl)) {
                            return Observable.just(uploadResult);
                        } else {
                            // Emits null instead of signalling an error, so subscribers must check
                            // for null.
                            return Observable.just(null);
                        }
                    }
                });
    }

}
