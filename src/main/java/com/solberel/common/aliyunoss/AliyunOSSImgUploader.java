/*
 * Uploads one image chosen by Uri and returns an RxJava Observable of the result. It first sends a
 * GET for the upload policy through NetworkEngine, parsed by AliyunOSSInfoParser. The upload
 * itself is deferred into concatMap: the image is decoded with size limits into a bitmap, written
 * as a fixed temporary JPEG in the publish cache directory, and that path goes to
 * AliyunOSSUtils.uploadImage. The stream emits the OSSObject on success, or a single null when
 * saving or uploading fails.
 */
package com.solberel.common.aliyunoss;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.BaseActivity;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.util.BitmapUtils;
import com.solberel.util.UriUtils;

import java.io.File;

import rx.Observable;
import rx.functions.Func1;

public class AliyunOSSImgUploader {

    public static Observable<OSSObject> uploadImg(final Context context, Uri uri) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app-host.example/api/v1/oss/getPolicy")
                .setMethod(NetworkRequest.Method.GET)
                .addQuery("dir", "upload")
                .setParser(new AliyunOSSInfoParser())
                .build();
        NetworkEngine.getInstance().request(request);
        // Wrapping the Uri in just plus concatMap means decoding and the blocking upload run only
        // when someone subscribes, on whatever scheduler they choose.
        return Observable.just(uri)
                .concatMap(new Func1<Uri, Observable<OSSObject>>() {
                    // The context passed to uploadImg must be a BaseActivity, because it is cast
                    // to one before UriUtils.getPath and any other type throws ClassCastException
                    // inside the stream.
                    @Override
                    public Observable<OSSObject> call(Uri uri) {
                        // 压缩后存入临时文件再上传
                        String filePath = UriUtils.getPath((BaseActivity) context, uri);
                        Bitmap bitmap = BitmapUtils.decodeBitmap(filePath, 512, 256 * 1024);
                        // The same file name is used on every call, so each upload overwrites the
                        // previous temporary JPEG.
                        File tmpFile = new File(CacheDirManager.getPublishImgCacheDir(context).getAbsolutePath(), "publish_img_temp.jpg");
                        String path = tmpFile.getAbsolutePath();
                        OSSObject ossObject = null;
                        // The upload is attempted only when saveBitmap reports that the file was
                        // written; otherwise ossObject stays null.
                        if (BitmapUtils.saveBitmap(path, bitmap, 100)){
                            ossObject = AliyunOSSUtils.getInstance(context).uploadImage(path);
                        }
                        // A null result and an empty signed URL both become an emitted null rather
                        // than onError, so subscribers must null-check the item.
                        if (ossObject == null || TextUtils.isEmpty(ossObject.priveteUrl)) {
                            return Observable.just(null);
                        }
                        return Observable.just(ossObject);
                    }
                });
    }
}
