package com.solberel.common.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.solberel.common.BaseActivity;
import com.solberel.common.cache.CacheDirUtils;
import com.solberel.util.BitmapUtils;

import java.io.File;

/**
 * Turns a picked image into an uploaded object.
 */
public class PublishImageHelper {

    /**
     * Context must be a BaseActivity, or the cast inside throws.
     */
    public static g.b_2<UploadResult> uploadPublishImage(final Context context, final Uri uri) {
        return g.b_2.e(uri)
                .a(new g.j.c_2<Uri, g.b_2<UploadResult>>() {
                    @Override
                    public g.b_2<UploadResult> call(Uri uri) {
                        UploadResult uploadResult = null;
                        String imagePath = "";

                        Bitmap bitmap =  BitmapUtils.loadBitmap((BaseActivity)context, uri);
                        bitmap = BitmapUtils.compressBitmap(bitmap, 1080, 2 * 1024 * 1024);

                        // Every call writes the same file name, so overlapping uploads overwrite
                        // each other's temp file.
                        File compressedImageFile = new File(CacheDirUtils.getPublishDir(context).getAbsolutePath(), "publish_img_temp.jpg");
                        imagePath = compressedImageFile.getAbsolutePath();
                        // Quality 100 keeps the output of compressBitmap unchanged apart from
                        // encoding.
                        boolean saved = BitmapUtils.saveBitmap(imagePath, bitmap, 100);
                        if (saved) {
                            uploadResult = OssUploader.getInstance(context).uploadImage(imagePath);
                        }

                        // A failed save, a failed upload or an empty privateUrl all emit null
                        // rather than an error, so subscribers must null-check.
                        if (uploadResult != null && !TextUtils.isEmpty(uploadResult.privateUrl)) {
                            return g.b_2.e(uploadResult);
                        } else {
                            return g.b_2.e(null);
                        }
                    }
                });
    }

}
