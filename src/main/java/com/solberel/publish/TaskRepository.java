/*
 * Gathers the publish screen's data calls as RxJava Observables. loadCurrentUser emits cached
 * categories or, when none are cached, fetches them. The three request methods each build a
 * NetworkRequest with its parser and hand it to NetworkManager. uploadAvatar compresses an image
 * into a cache file and uploads it. Nothing here picks a thread, so the work runs wherever the
 * subscriber and NetworkManager run it.
 */
package com.solberel.publish;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;
import com.solberel.common.BaseActivity;
import com.solberel.common.category.CategoryCache;
import com.solberel.common.category.CategoryListResponse;
import com.solberel.common.member.MemberInfo;
import com.solberel.common.member.MemberInfoParser;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.upload.OssUploader;
import com.solberel.common.upload.UploadResult;
import com.solberel.util.BitmapUtils;
import com.solberel.util.UriUtils;

import java.io.File;

import org.json.JSONObject;

public class TaskRepository {
    /**
     * uploadAvatar casts this to BaseActivity, so that method needs an activity rather than any
     * Context.
     */
    private Context context = null;

    public TaskRepository(Context context) {
        this.context = context;
    }

    /**
     * Despite the name this emits a CategoryListResponse: the cached list when present, else the
     * result of CategoryCache.fetchAll.
     */
    public Observable<CategoryListResponse> loadCurrentUser() {
        return Observable.create(new Observable.OnSubscribe<CategoryListResponse>() {
            @Override
            public void call(Subscriber<? super CategoryListResponse> subscriber) {
                // The cache is read on each subscription, not once when the Observable is built.
                CategoryListResponse list = CategoryCache.getInstance(context).getCachedCategories();
                // The value is emitted only when a subscriber exists and subscriber.isUnsubscribed() is false.
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(list);
                    subscriber.onCompleted();
                }
            }
        }).concatMap(new Func1<CategoryListResponse, Observable<? extends CategoryListResponse>>() {
            @Override
            public Observable<? extends CategoryListResponse> call(CategoryListResponse list) {
                // A null cache hands off to fetchAll; concatMap keeps this to a single emitted
                // list.
                if (list != null) {
                    return Observable.just(list);
                }
                return CategoryCache.fetchAll();
            }
        });
    }

    public Observable<MemberInfo> loadMembers() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // A plain GET whose body MemberInfoParser turns into the emitted MemberInfo.
        builder.url(ApiConfig.Api.BASE_URL + "/members");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new MemberInfoParser());
        NetworkRequest request = builder.build();

        return NetworkManager.getInstance().execute(request);
    }

    public Observable<BooleanResponse> loadMoreTasks() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The emitted BooleanResponse carries the server's data flag, false when the flag is
        // absent.
        builder.url(ApiConfig.Api.BASE_URL + "/task/more");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new BooleanResponseParser());
        NetworkRequest request = builder.build();

        return NetworkManager.getInstance().execute(request);
    }

    /**
     * The body is sent as given; callers usually pass TaskInfo.toJson().
     */
    public Observable<CreateTaskResponse> createTask(JSONObject body) {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.jsonBody(body);
        builder.url(ApiConfig.Api.BASE_URL + "/task/create");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new TaskResponseParser());
        NetworkRequest request = builder.build();

        return NetworkManager.getInstance().execute(request);
    }

    /**
     * Wrapping the Uri in just and concatMap defers the decode, save and upload until
     * subscription.
     */
    public Observable<UploadResult> uploadAvatar(Uri uri) {
        return Observable.just(uri).concatMap(new Func1<Uri, Observable<UploadResult>>() {
            @Override
            public Observable<UploadResult> call(Uri uri) {
                // Throws ClassCastException when the repository was built with a Context that is
                // not a BaseActivity.
                final String path = UriUtils.getPath((BaseActivity) context, uri);
                // 压缩图片
                Bitmap bitmap = BitmapUtils.decodeBitmap(path, 1080, 2 * 1024 * 1024);
                // 保存后上传
                UploadResult result = null;
                // The same file name is used on every call, so each upload overwrites the last
                // temporary image.
                String targetPath = new File(CacheDirManager.getPublishImgCacheDir((BaseActivity) context).getAbsolutePath(), "head_img_temp.jpg").getAbsolutePath();
                boolean res = BitmapUtils.saveBitmap(targetPath, bitmap, 100);
                // The upload is attempted only when the compressed image was written.
                if (res) {
                    result = OssUploader.getInstance(context).uploadImage(targetPath);
                }

                // Success needs both a result and a non-empty publicUrl.
                if (result != null && !TextUtils.isEmpty(result.publicUrl)) {
                    return Observable.just(result);
                }
                // A failure is emitted as a null item rather than an error, so subscribers must
                // check for null.
                return Observable.just(null);
            }
        });
    }
}
