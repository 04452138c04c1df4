/*
 * Supplies the publish screen's data as RxJava Observables: categories, member info, task
 * submission, a check on whether more tasks may be published, and image upload. Each network
 * method builds a NetworkRequest with a parser and passes it to the NetworkEngine singleton, so
 * the parser fixes the type that is emitted. The stored Context is shared by the category lookup
 * and the image upload. The upload path casts it to BaseActivity, so an instance used for uploads
 * must be built with an activity.
 */
package com.solberel.publish;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.BaseActivity;
import com.solberel.common.aliyunoss.AliyunOSSInfoParser;
import com.solberel.common.aliyunoss.AliyunOSSUtils;
import com.solberel.common.aliyunoss.OSSObject;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.common.cate.CateBean;
import com.solberel.common.cate.CateDataManager;
import com.solberel.common.user.UserMemberInfo;
import com.solberel.common.user.UserMemberInfoParser;
import com.solberel.util.BitmapUtils;
import com.solberel.util.UriUtils;

import java.io.File;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

/**
 * Description: 发布页数据管理类，获取公用数据（分类、信息等）
 */

public class PublishDataManager {

    /**
     * Kept for the instance's lifetime; the category cache and the upload code read it on every
     * call.
     */
    private Context mContext = null;

    public PublishDataManager(Context context) {
        mContext = context;
    }

    /**
     * 获取分类（最终可用的）
     * 通过缓存或者网络分类接口，关键看缓存数据是否可用，不可用的话就走接口
     */
    public Observable<CateBean> getSubCates() {
        // Observable.create defers the cache read until subscription, so each subscriber reads the
        // cache as it is at that moment, not as it was when getSubCates ran.
        Observable<CateBean> cacheObs = Observable.create(new Observable.OnSubscribe<CateBean>() {
            @Override
            public void call(Subscriber<? super CateBean> subscriber) {
                CateBean cateBean = CateDataManager.getInstance(mContext).getCateCache();
                //缓存结果（可能为空）直接回调
                if (null != subscriber && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(cateBean);
                    subscriber.onCompleted();
                }
            }
        })
                .concatMap(new Func1<CateBean, Observable<? extends CateBean>>() {
                    // concatMap keeps one output per cache result: a cached bean is re-emitted as
                    // is, and a null one is replaced by the network request's emission.
                    @Override
                    public Observable<? extends CateBean> call(CateBean cateBean) {
                        //有缓存直接使用，否则走接口
                        if (cateBean != null) {
                            return Observable.just(cateBean);
                        }
                        return CateDataManager.requestCatesObs();
                    }
                });
        return cacheObs;
    }

    /**
     * 获取会员信息
     */
    public Observable<UserMemberInfo> getUserMemberInfo() {
        // A plain GET with no query or body; UserMemberInfoParser turns the response into the
        // emitted UserMemberInfo.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/members")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserMemberInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 提交任务
     *
     * @param jsonObject
     */
    public Observable<MissionPublishResult> publishMission(final JSONObject jsonObject) {
        // The given JSON object is sent unchanged as the POST body; any checking of its fields has
        // to happen before this call.
        NetworkRequest request = new NetworkRequest.Builder()
                .setJSONObj(jsonObject)
                .setUrl("https://api.taskapp.example/api/v1/task/create")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionPublishResultParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 接口判断用户是否还能继续发布任务
     */
    public Observable<PublishEnoughResult> publishEnough() {
        // The server's answer arrives through PublishEnoughResultParser as a code, a msg and the
        // isEnough flag.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/more")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new PublishEnoughResultParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 上传图片
     *
     * @param uri 要上传图片的uri
     */
    public Observable<OSSObject> uploadImg(Uri uri) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/oss/getPolicy")
                .setMethod(NetworkRequest.Method.GET)
                .addQuery("dir", "upload")
                .setParser(new AliyunOSSInfoParser())
                .build();
        NetworkEngine.getInstance().request(request);
        // The compression and upload run inside concatMap on a one-item stream, so they execute
        // only on subscription and on whatever scheduler the caller subscribes on.
        return Observable.just(uri).concatMap(new Func1<Uri, Observable<OSSObject>>() {
            @Override
            public Observable<OSSObject> call(Uri uri) {
                //压缩图片
                Bitmap bitmap = BitmapUtils.decodeBitmap(UriUtils.getPath((BaseActivity) mContext, uri), -1, 1392640);
                // The name is fixed, so every upload overwrites the same cached file before
                // sending it.
                File file = new File(CacheDirManager.getHeadImgCacheDir((BaseActivity) mContext).getAbsolutePath(), "head_img_temp.jpg");
                OSSObject ossObject = null;
                // The upload is attempted only when the bitmap was written; the quality argument
                // is 100.
                if (BitmapUtils.saveBitmap(file.getAbsolutePath(), bitmap, 100)) {
                    ossObject = AliyunOSSUtils.getInstance(mContext).uploadImage(file.getAbsolutePath());
                }
                // A failed save, a null upload result or an empty publicUrl all emit null rather
                // than an error, so subscribers must check for null.
                if (ossObject != null && !TextUtils.isEmpty(ossObject.publicUrl)) {
                    return Observable.just(ossObject);
                } else {
                    return Observable.just(null);
                }
            }
        });
    }
}
