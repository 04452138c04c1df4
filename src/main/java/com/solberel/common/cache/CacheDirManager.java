/*
 * Builds named subdirectories under the app's external cache directory, one getter per kind of
 * cached image or data. Every getter follows the same steps: it resolves a path relative to
 * context.getExternalCacheDir(), calls mkdirs when that path does not exist yet, and returns the
 * File. The publish, avatar, feedback and mission QR code directories nest under "clearly", the
 * directory that getClearlyCacheDir returns.
 */
package com.solberel.common.cache;

import android.content.Context;

import java.io.File;

/**
 * 所有的cache目录管理
 */
public class CacheDirManager {

    // 获取分享图片存储路径
    public static File getSharePicPath(Context context) {
        File cates = new File(context.getExternalCacheDir(), "share");
        if (!cates.exists()) {
            // mkdirs also creates any missing parent directories, and its boolean result is not
            // checked before the File is returned.
            cates.mkdirs();
        }
        return cates;
    }

    // 获取任务下载二维码图片存储路径
    public static File getMissionQRCodePicPath(Context context) {
        // This is a two-level path, so the same mkdirs call also creates "clearly" when it is
        // absent.
        File cates = new File(context.getExternalCacheDir(), "clearly/mission_qr_code");
        if (!cates.exists()) {
            cates.mkdirs();
        }
        return cates;
    }

    // 获取类目缓存目录
    public static File getCatesCacheDir(Context context) {
        File cates = new File(context.getExternalCacheDir(), "cates");
        if (!cates.exists()) {
            cates.mkdirs();
        }
        return cates;
    }

    // 获取app缓存目录
    public static File getClearlyCacheDir(Context context) {
        File clearly = new File(context.getExternalCacheDir(), "clearly");
        if (!clearly.exists()) {
            clearly.mkdirs();
        }
        return clearly;
    }

    // 获取发表帖子的图片缓存路径
    public static File getPublishImgCacheDir(Context context) {
        File path = new File(context.getExternalCacheDir(), "clearly/publish");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path;
    }

    // 获取头像的缓存路径
    public static File getHeadImgCacheDir(Context context) {
        File path = new File(context.getExternalCacheDir(), "clearly/head");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path;
    }

    // 获取协助反馈的图片缓存路径
    public static File getFeedbackImgCacheDir(Context context) {
        File path = new File(context.getExternalCacheDir(), "clearly/feedback");
        if (!path.exists()) {
            path.mkdirs();
        }
        return path;
    }
}
