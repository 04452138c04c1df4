/*
 * Exposes the super-master endpoints as RxJava Observables. Each method builds a fresh
 * NetworkRequest whose URL is ApiConfig.Api.BASE plus a fixed path, sets the HTTP method and a
 * parser whose result type matches the returned Observable, then passes the request to the shared
 * NetworkManager instance. No method takes parameters and the class has no fields, so any instance
 * behaves the same. SuperMasterPresenter creates one instance and calls these methods from its
 * send and load methods.
 */
package com.solberel.supermaster;

import rx.Observable;

import com.quarinia.dm.networklib.NetworkManager;
import com.quarinia.dm.networklib.request.NetworkRequest;
import com.solberel.advancedmission.MissionListParser;
import com.solberel.advancedmission.MissionListResponse;
import com.solberel.common.ApiConfig;
import com.solberel.common.member.UserInfo;
import com.solberel.common.member.UserInfoParser;

/**
 * 成为超级星主
 */

public class SuperMasterApi {

    /**
     * 发送邀请
     */
    public Observable<UpgradeResult> postSuperInvite() {
        // The "/superInvite" path is also used by getSuperInvite. This POST sends the invite and
        // is parsed as an UpgradeResult, while the GET returns the status.
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE + "/superInvite");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new UpgradeResultParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取高级任务
     */
    public Observable<MissionListResponse> getTaskMore() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // "/taskMore" is also the prefix of findMasterSlaveNum's path. The two are separate
        // endpoints with different parsers.
        builder.url(ApiConfig.Api.BASE + "/taskMore");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new MissionListParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取邀请进度
     */
    public Observable<ConditionProgressResult> getSlaveOne(){
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE + "/user/slaveOne");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new ConditionProgressParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取邀请的徒弟列表
     */
    public Observable<SlaveListResult> getSuperMasterInvite() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE + "/userInvite/superMaster");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new SlaveListParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 获取邀请的徒弟 数量
     */
    public Observable<SlaveCountResult> findMasterSlaveNum() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // The slave count is fetched under the taskMore prefix, not the userInvite prefix used for
        // the slave list.
        builder.url(ApiConfig.Api.BASE + "/taskMore/findMasterSlaveNum");
        builder.method(NetworkRequest.HttpMethod.GET);
        builder.parser(new SlaveCountParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 领取超级邀请奖励
     */
    public Observable<ClaimRewardResult> receiveSuperInvite() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // Claiming uses POST on a subpath of /superInvite, separate from the status GET at the
        // parent path.
        builder.url(ApiConfig.Api.BASE + "/superInvite/receive");
        builder.method(NetworkRequest.HttpMethod.POST);
        builder.parser(new ClaimRewardParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }

    /**
     * 是否能领取超级徒弟奖励，或者是否是超级星主
     */
    public Observable<SuperInviteStatus> getSuperInvite() {
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE + "/superInvite");
        builder.method(NetworkRequest.HttpMethod.GET);
        // SuperInviteResponseParser returns null for an empty body and throws JSONException for
        // malformed JSON.
        builder.parser(new SuperInviteResponseParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
    /**
     * 获取用户信息
     */
    public Observable<UserInfo> getUserInfo(){
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        builder.url(ApiConfig.Api.BASE + "/user/info");
        builder.method(NetworkRequest.HttpMethod.GET);
        // Reuses the common UserInfoParser. Like getSlaveOne, this endpoint sits under /user.
        builder.parser(new UserInfoParser());
        NetworkRequest request = builder.build();
        return NetworkManager.getInstance().execute(request);
    }
}
