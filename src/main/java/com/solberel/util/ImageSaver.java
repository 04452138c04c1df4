/*
 * Writes a bitmap into the shared image collection as a full-quality JPEG through the content
 * resolver, then shows a short toast saying whether it worked. An entry is inserted first and the
 * bitmap is streamed into it; an entry that got no data is deleted again.
 */
package com.solberel.util;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.IOException;
import java.io.OutputStream;

public class ImageSaver {

    /**
     * Saves the shown image into the gallery, named after its url, and says how it went.
     */
    public static void save(Context context, String url, Bitmap bitmap) {
        // Keeps only the last path segment and turns each character other than a letter, digit,
        // dot, underscore or hyphen into an underscore; a null url gives an empty name.
        String name = url == null ? "" : url.substring(url.lastIndexOf('/') + 1).replaceAll("[^A-Za-z0-9._-]", "_");
        ContentValues values = new ContentValues();
        // The millisecond timestamp keeps the names apart when the same url is saved twice.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "img_" + System.currentTimeMillis() + "_" + name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean saved = false;
        if (uri != null && bitmap != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                saved = out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (IOException e) {
                saved = false;
            }
        }
        // Deletes the inserted entry when writing failed, so no empty image stays in the
        // collection.
        if (!saved && uri != null) {
            context.getContentResolver().delete(uri, null, null);
        }
        Toast.makeText(context, saved ? "图片保存成功，请到相册中查看" : "图片保存失败", Toast.LENGTH_SHORT).show();
    }
}
