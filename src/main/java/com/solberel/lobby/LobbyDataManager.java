/*
 * Supplies the lobby's data as RxJava observables: categories come from the CateDataManager cache
 * when present and from the network otherwise, and mission pages come from a POST request whose
 * response MissionListParser turns into a MissionListBean.
 */
package com.solberel.lobby;

import android.content.Context;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.cate.CateBean;
import com.solberel.common.cate.CateDataManager;
import com.solberel.list.MissionListBean;
import com.solberel.list.MissionListParser;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class LobbyDataManager {
    private Context mContext = null;

    public LobbyDataManager(Context ctx) {
        mContext = ctx;
    }

    public Observable<CateBean> getSubCates() {
        Observable<CateBean> cacheObs = Observable.create(new Observable.OnSubscribe<CateBean>() {
            @Override
            public void call(Subscriber<? super CateBean> subscriber) {
                // The cache is read when a subscriber subscribes, not when getSubCates is called,
                // so each subscription sees the current cache.
                CateBean cateBean = CateDataManager.getInstance(mContext).getCateCache();
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    // A null cache value is emitted too, so the concatMap below can switch to the
                    // network.
                    subscriber.onNext(cateBean);
                    subscriber.onCompleted();
                }
            }
        });

        return cacheObs.concatMap(new Func1<CateBean, Observable<? extends CateBean>>() {
            @Override
            public Observable<? extends CateBean> call(CateBean res) {
                if (res != null) {
                    //若缓存存在则使用缓存
                    return Observable.just(res);
                } else {
                    //若缓存不存在则从网络获取
                    return CateDataManager.requestCatesObs();
                }
            }
        });
    }

    public Observable<MissionListBean> getLobbyMissionList(String taskType, String lobbyType, int page, int size){
        // Page and size are sent as strings, so page 2 with size 20 gives pageNum 2 and pageSize
        // 20, alongside the two type filters as given.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskapp.example/api/v1/task/lobby")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionListParser())
                .addQuery("taskType", taskType)
                .addQuery("lobbyType", lobbyType)
                .addQuery("pageNum", "" + page)
                .addQuery("pageSize", "" + size)
                .build();

        return NetworkEngine.getInstance().request(request);
    }

}
