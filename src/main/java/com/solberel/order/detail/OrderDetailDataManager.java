/*
 * Builds GET requests for a mission's detail, optionally scoped to an order, and returns the
 * Observable from the shared NetworkEngine. Both requests use MissionDetailParser, so callers get
 * a MissionDetailBean.
 */
package com.solberel.order.detail;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.detail.MissionDetailBean;
import com.solberel.detail.MissionDetailParser;

import rx.Observable;

/*
 * 任务详情页
 */

public class OrderDetailDataManager {

    // 获取任务详情
    public Observable<MissionDetailBean> getMissionDetail(String missionId) {
        // missionId is placed into the path; Java string concatenation turns a null id into
        // "null".
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/detail/" + missionId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MissionDetailParser())
                .build();

        return NetworkEngine.getInstance().request(request);
    }

    // 获取接单任务详情
    public Observable<MissionDetailBean> getMissionDetail(String missionId, String orderId) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.taskhub.example/api/v1/task/detail/" + missionId)
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new MissionDetailParser())
                .addQuery("taskOrderId", orderId)
                .build();

        return NetworkEngine.getInstance().request(request);
    }
}
