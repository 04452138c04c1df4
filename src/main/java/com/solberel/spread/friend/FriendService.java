/*
 * Builds a paged POST request for level-one or level-two friends and returns the network library's
 * Observable, whose body FriendListParser parses. Any level other than LEVEL_ONE goes to the
 * level-two endpoint.
 */
package com.solberel.spread.friend;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.common.ApiConfig;

public class FriendService {

    public Observable<FriendListResponse> fetchFriends(int level, int page, int pageSize) {
        if (level == FriendLevel.LEVEL_ONE) {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.url(ApiConfig.Api.baseUrl + "/userInvite/findLevelOne");
            builder.method(NetworkRequest.HttpMethod.POST);
            builder.parser(new FriendListParser());
            // Page number and size are sent as strings; for example, page 2 and size 15 become "2"
            // and "15".
            builder.addParam("pageNum", page + "");
            builder.addParam("pageSize", pageSize + "");

            NetworkRequest request = builder.build();
            return NetworkManager.getInstance().execute(request);
        } else { // level two
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.url(ApiConfig.Api.baseUrl + "/userInvite/findLevelTwo");
            builder.method(NetworkRequest.HttpMethod.POST);
            builder.parser(new FriendListParser());
            builder.addParam("pageNum", page + "");
            builder.addParam("pageSize", pageSize + "");

            NetworkRequest request = builder.build();
            return NetworkManager.getInstance().execute(request);
        }
    }

}
