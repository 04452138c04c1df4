/*
 * Lazily created singleton that fetches the task category list and keeps the last successful reply
 * in memory. requestCates runs the GET on the io scheduler and delivers the result on the main
 * thread. It stores the bean only when the reply arrived with code 0.
 */
package com.solberel.common;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.cate.CateBean;
import com.solberel.common.cate.CateBeanParser;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommonDataManager {
    private static CommonDataManager mInstance = null;

    private CateBean mCateBeans = null;

    private CommonDataManager() {
        
    }

    /**
     * Creates the instance on the first call; later calls return that same object.
     */
    public static CommonDataManager getInstance() {
        if(mInstance == null) {
            mInstance = new CommonDataManager();
        }
        return mInstance;
    }

    public void requestCates() {
        NetworkRequest req = new NetworkRequest.Builder()
                .setUrl(Constants.Host.OFFICAL_HOST + "/tasktype/findAll")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new CateBeanParser())
                .build();

        // The explicit type argument makes the Observable's item type CateBean, which matches the
        // Subscriber.
        NetworkEngine.getInstance().<CateBean>request(req)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<CateBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(CateBean bean) {
                    // A null bean or any nonzero code, such as 1, leaves the cached value
                    // untouched.
                    if(bean != null && bean.code == 0) {
                        mCateBeans = bean;
                    }
                }
            });
    }


}
