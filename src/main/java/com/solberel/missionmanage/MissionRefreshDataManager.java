/*
 * Builds network requests for task refresh actions and account lookups, and returns the Observable
 * that the shared NetworkEngine singleton gives back for each one. Each method pairs a fixed
 * endpoint and HTTP method with the parser that turns the response into its typed result. Numeric
 * arguments are sent as string query parameters. No fields or state are kept between calls, so the
 * methods can be called in any order.
 */
package com.solberel.missionmanage;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.user.UserFundInfo;
import com.solberel.common.user.UserFundInfoParser;
import com.solberel.common.user.UserMemberInfo;
import com.solberel.common.user.UserMemberInfoParser;

import rx.Observable;

public class MissionRefreshDataManager {

    /**
     * Posts one refresh for taskId. refreshType is passed through unchanged as a decimal string,
     * so 2 is sent as "2".
     */
    public Observable<MissionRefreshSingleResult> missionRefreshSingle(String taskId,int refreshType) {
        // The parser chosen here sets the Observable's element type to MissionRefreshSingleResult.
        NetworkRequest request = new NetworkRequest
                .Builder()
                .setUrl("https://api.taskboard.example/api/v1/task/refresh")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionRefreshSingleResultParser())
                .addQuery("taskId",taskId)
                .addQuery("refreshType",""+refreshType)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    /**
     * Posts an automatic refresh plan for taskId. interval, totalNum and paymentNum are each
     * turned into a decimal string, so interval 30 is sent as "30". No range check is made here,
     * so zero or negative values are sent as given.
     */
    public Observable<MissionRefreshAutoResult> missionRefreshAuto(String taskId,int interval,int totalNum,int paymentNum) {
        NetworkRequest request = new NetworkRequest
                .Builder()
                .setUrl("https://api.taskboard.example/api/v1/task/autoRefresh")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new MissionRefreshAutoResultParser())
                .addQuery("taskId",taskId)
                .addQuery("interval",""+interval)
                .addQuery("totalNum",""+totalNum)
                .addQuery("paymentNum",""+paymentNum)
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //获取用户资金账户
    public Observable<UserFundInfo> getFundInfo() {
        // Sent as a POST with no query parameters, unlike the GET used for member info below.
        NetworkRequest request = new NetworkRequest
                .Builder()
                .setUrl("https://api.taskboard.example/api/v1/fund")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new UserFundInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
    //查询用户会员信息
    public Observable<UserMemberInfo> getUserMemberInfo() {
        // A plain GET with no parameters, whose body is handed to UserMemberInfoParser.
        NetworkRequest request = new NetworkRequest
                .Builder()
                .setUrl("https://api.taskboard.example/api/v1/members")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserMemberInfoParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
