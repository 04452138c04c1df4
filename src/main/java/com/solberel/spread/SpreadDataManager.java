/*
 * Builds the three spread requests and hands back the Observable from NetworkEngine without
 * subscribing, leaving threading and subscription to the caller. Each request pairs an endpoint
 * with its parser, so emitted items are the parsed bean, or null for an empty body. Master info
 * and tier income are POSTs without parameters; banners use GET.
 */
package com.solberel.spread;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;

import rx.Observable;

public class SpreadDataManager{

    public Observable<MasterInfoResult> getMasterInfo(){
        String url = "https://api.app.example/api/v1/userInvite/findMyParentInfo";
        NetworkRequest networkRequest = new NetworkRequest.Builder().setUrl(url).setMethod(NetworkRequest.Method.POST).setParser(new MasterInfoParser()).build();
        // The raw Observable is returned as the typed one; its items come from MasterInfoParser.
        Observable observable = NetworkEngine.getInstance().request(networkRequest);
        return observable;
    }

    /**
     * 获取我的一级、二级收入信息的数据
     */
    public Observable<ApprenticeLevelOneInfo> getApprenticeLevelOneInfo(){
        String url = "https://api.app.example/api/v1/userInvite/slaveNum";
        NetworkRequest networkRequest = new NetworkRequest.Builder().setUrl(url).setMethod(NetworkRequest.Method.POST).setParser(new ApprenticeLevelOneInfoParser()).build();
        Observable observable = NetworkEngine.getInstance().request(networkRequest);
        return observable;
    }


    /**
     * 获取首页展示用户banner的数据
     */
    public Observable<BannerResultBean> getBanners(){
        String url = "https://api.app.example/api/v1/ration_msg/recommend_user";
        NetworkRequest networkRequest = new NetworkRequest.Builder().setUrl(url).setMethod(NetworkRequest.Method.GET).setParser(new BannerResultParser()).build();
        Observable observable = NetworkEngine.getInstance().request(networkRequest);
        return observable;
    }
}
