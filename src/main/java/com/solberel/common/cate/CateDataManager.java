/*
 * Supplies the task category list from an in-memory CateBean, then a cached JSON file, with the
 * server as the last resort. The requestCates method sends the GET and stores a successful reply
 * in memory. The requestCatesObs method returns the same request as an Observable for callers to
 * schedule and handle themselves. The getCateCache method checks memory first, then reads the file
 * "cates" inside the "cates" cache directory and parses it with CateBeanParser. When both sources
 * miss, it returns null so the caller knows to request the network.
 */
package com.solberel.common.cate;

import android.content.Context;
import android.text.TextUtils;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.cache.CacheDirManager;
import com.solberel.util.FileUtils;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类目管理
 *
 * 类目在网络请求成功后，会将缓存保存在内存中
 *
 */
public class CateDataManager {

    private static CateDataManager mInstance = null;
    private Context mContext = null;
    public static final String CATE_CACHE_FILE_NAME = "cates";
    private CateBean mCateBeans = null;

    private CateDataManager(Context context) {
        mContext = context;
    }

    /**
     * The first caller's Context is kept for the life of the singleton, and later arguments are
     * ignored.
     */
    public static CateDataManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new CateDataManager(context);
        }

        return mInstance;
    }

    public void requestCates() {
        NetworkRequest request = new NetworkRequest.Builder().setUrl("https://api.app.example/api/v1/tasktype/findAll")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CateBeanParser()).build();

        // The request runs on an IO thread, and onNext is delivered on the main thread, so
        // mCateBeans is assigned there.
        NetworkEngine.getInstance().<CateBean>request(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CateBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are swallowed, so a failed request leaves mCateBeans as it was: null
                    // or an earlier successful result.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CateBean cateBean) {
                        // Only a successful (code 0) response replaces the memory cache.
                        if (cateBean != null && cateBean.code == 0) {
                            mCateBeans = cateBean;
                        }
                    }
                });
    }

    /**
     * This static variant neither picks threads nor updates mCateBeans; the subscriber decides
     * both.
     */
    public static Observable<CateBean> requestCatesObs() {
        NetworkRequest request = new NetworkRequest.Builder().setUrl("https://api.app.example/api/v1/tasktype/findAll")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CateBeanParser()).build();

        return NetworkEngine.getInstance().request(request);
    }

    /**
     * 获取类目缓存
     * 从内存和文件中获取，如果没有，再去网络请求
     *
     * @return null  -- 需要请求网络获取
     */
    public CateBean getCateCache() {
        // 先看内存
        if (mCateBeans != null) {
            return mCateBeans;
        }

        // 然后看缓存文件
        File cowCat = CacheDirManager.getCatesCacheDir(mContext);
        File saveAccount = new File(cowCat, CATE_CACHE_FILE_NAME);
        String cacheStr = "";
        try {
            // Any exception from the read is swallowed, leaving cacheStr empty, which leads to the
            // null return below.
            cacheStr = FileUtils.readFile(saveAccount, "utf-8");
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(cacheStr)) {
            // 内存、缓存中都没有有效的类目信息，最终需要请求网络
            return null;
        } else {
            // 文件缓存中有，返回它
            CateBean bean = null;
            try {
                // The bean parsed from the file is not stored in mCateBeans, and its code is not
                // checked the way requestCates checks it. Each call re-reads the file until a
                // network success fills memory. A parse exception falls through to return null.
                bean = new CateBeanParser().parse(cacheStr);
                return bean;
            } catch (Exception e) {

            }
        }

        return null;
    }
}
