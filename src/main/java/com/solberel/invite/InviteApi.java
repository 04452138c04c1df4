/*
 * Builds and issues the three invite-related HTTP requests against ApiConfig.Api.baseUrl. Each
 * method fills a fresh NetworkRequest.Builder with a path, an HTTP method and the parser for that
 * endpoint, then hands the built request to the NetworkManager singleton. The caller gets back an
 * Observable of the parsed model. The methods keep no state, and none depends on another.
 */
package com.solberel.invite;

import rx.Observable;

import com.solberel.common.ApiConfig;
import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;

public class InviteApi {

  /**
   * Sent as POST with no body, and SlaveNumParser turns the response into a SlaveNumResult.
   */
  public Observable<SlaveNumResult> fetchSlaveNum() {
    NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
    requestBuilder.url(ApiConfig.Api.baseUrl + "/userInvite/slaveNum");
    requestBuilder.method(NetworkRequest.HttpMethod.POST);
    requestBuilder.parser(new SlaveNumParser());
    NetworkRequest request = requestBuilder.build();
    return NetworkManager.getInstance().execute(request);
  }

  /**
   * The only GET of the three, and its response goes through RecommendUserParser.
   */
  public Observable<RecommendUserResult> fetchRecommendUsers() {
    NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
    requestBuilder.url(ApiConfig.Api.baseUrl + "/ration_msg/recommend_user");
    requestBuilder.method(NetworkRequest.HttpMethod.GET);
    requestBuilder.parser(new RecommendUserParser());
    NetworkRequest request = requestBuilder.build();
    return NetworkManager.getInstance().execute(request);
  }

  public Observable<ParentInfo> fetchParentInfo() {
    NetworkRequest.Builder requestBuilder = new NetworkRequest.Builder();
    requestBuilder.url(ApiConfig.Api.baseUrl + "/userInvite/findMyParentInfo");
    requestBuilder.method(NetworkRequest.HttpMethod.POST);
    requestBuilder.parser(new ParentInfoParser());
    NetworkRequest request = requestBuilder.build();
    return NetworkManager.getInstance().execute(request);
  }
}
