/*
 * Supplies the task-edit screen's data as RxJava 1 Observables: getTaskDetail fetches a task with
 * GET, and createTask sends the edited task as a JSON body with PUT. uploadImage decodes the
 * picked image, re-saves it as a JPEG in the publish cache and uploads it. uploadImage casts the
 * stored context to BaseActivity, so the repository must be built with an activity of that type.
 */
package com.solberel.missionmanage.modify;

import rx.Observable;
import rx.functions.Func1;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.BaseActivity;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.upload.OssUploader;
import com.solberel.common.upload.UploadResult;
import com.solberel.detail.TaskDetail;
import com.solberel.detail.TaskDetailParser;
import com.solberel.util.BitmapUtils;
import com.solberel.util.UriUtils;

import java.io.File;

import org.json.JSONObject;

public class MissionModifyRepository {
    private Context context;

    public MissionModifyRepository(Context context) {
        this.context = context;
    }
    /**
     * GET to baseUrl + "/task/detail/" + taskId. The id is appended as given, and the response is
     * parsed by TaskDetailParser.
     */
    public Observable<TaskDetail> getTaskDetail(String taskId) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.baseUrl + "/task/detail/" + taskId);
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new TaskDetailParser());
        NetworkRequest params = builder.build();

        return NetworkManager.getInstance().execute(params);
    }

    /**
     * The edited task goes to the "/task/create" endpoint with PUT, and the reply is parsed into a
     * TaskStatusResult.
     */
    public Observable<TaskStatusResult> createTask(JSONObject jsonObject) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.jsonBody(jsonObject);
        builder.url(ApiConfig.Api.baseUrl + "/task/create");
        builder.method(NetworkRequest.HttpMethod.PUT);
        builder.parser(new TaskStatusParser());
        NetworkRequest params = builder.build();

        return NetworkManager.getInstance().execute(params);
    }

    /**
     * The decoding, saving and upload run inside concatMap, so nothing happens until subscription,
     * and on whichever scheduler the subscriber picks. Each call overwrites the same
     * "head_img_temp.jpg", saved at quality 100. A failed save or upload emits null instead of an
     * error, and onUploadResult treats that as failure.
     */
    public Observable<UploadResult> uploadImage(Uri imageUri) {
        return Observable.just(imageUri)
                .concatMap(new Func1<Uri, Observable<UploadResult>>() {
                    @Override
                    public Observable<UploadResult> call(Uri uri) {
                        UploadResult uploadResult = null;
                        String filePath = UriUtils.getPath((BaseActivity) context, uri);
                        Bitmap bitmap = BitmapUtils.decodeBitmap(filePath, 1080, 2 * 1024 * 1024);
                        File cacheDir = CacheDirManager.getPublishImgCacheDir((BaseActivity) context);
                        File outputFile = new File(cacheDir.getAbsolutePath(), "head_img_temp.jpg");
                        boolean result = BitmapUtils.saveBitmap(outputFile.getAbsolutePath(), bitmap, 100);
                        if (result) {
                            uploadResult = OssUploader.getInstance(context).uploadImage(outputFile.getAbsolutePath());
                        }
                        if (uploadResult == null || TextUtils.isEmpty(uploadResult.publicUrl)) {
                            return Observable.just(null);
                        }
                        return Observable.just(uploadResult);
                    }
                });
    }
}
