package com.solberel.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.huantansheng.easyphotos.EasyPhotos;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Picking, loading, shrinking and saving images.
 */
public class BitmapUtils {

    /**
     * Opens the album for up to count images; the pick comes back to the activity's
     * onActivityResult under requestCode, as a list of Photo under "keyOfEasyPhotosResult".
     */
    public static void pickImage(Activity activity, int count, int startCount, boolean showCamera, int requestCode) {
        EasyPhotos.createAlbum(activity, showCamera).setCount(count).start(requestCode);
    }

    public static Bitmap loadBitmap(Context context, Uri uri) {
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The image file at most maxWidth wide (aspect kept) and, as a JPEG, at most maxBytes.
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxBytes) {
        return compressBitmap(BitmapFactory.decodeFile(path), maxWidth, maxBytes);
    }

    /**
     * The bitmap at most maxWidth wide (aspect kept), with JPEG quality lowered until it fits in
     * maxBytes. A maxWidth of zero or less keeps the width.
     */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxWidth, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        if (maxWidth > 0 && bitmap.getWidth() > maxWidth) {
            bitmap = scale(bitmap, maxWidth);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        if (quality == 100) {
            return bitmap;
        }
        byte[] bytes = out.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * A share thumbnail: the bitmap as a JPEG of at most 32 KB.
     */
    public static Bitmap compress(Bitmap bitmap) {
        return compressBitmap(bitmap, 0, 32 * 1024);
    }

    /**
     * The bitmap scaled to the given width, aspect kept.
     */
    public static Bitmap scale(Bitmap bitmap, int width) {
        int height = Math.max(1, Math.round(bitmap.getHeight() * (width / (float) bitmap.getWidth())));
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public static boolean saveBitmap(String path, Bitmap bitmap, int quality) {
        if (bitmap == null) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            return false;
        }
    }
}
