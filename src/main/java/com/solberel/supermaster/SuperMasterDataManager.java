/*
 * Builds one HTTP request per super-master query and hands it to the shared NetworkEngine,
 * returning the resulting Observable. Each method pairs a path under the common host with an HTTP
 * method and with the parser that turns the reply into the matching bean. No scheduler is set
 * here, so callers choose threads when they subscribe. The class holds no state beyond the host
 * constant, so any instance behaves the same.
 */
package com.solberel.supermaster;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.advancedmission.AdvancedMissionListBean;
import com.solberel.advancedmission.AdvancedMissionListParser;
import com.solberel.common.user.UserInfoBean;
import com.solberel.common.user.UserInfoParser;

import rx.Observable;

public class SuperMasterDataManager {
    /**
     * Every path below is appended to this base address, for example HOST + "/superInvite".
     */
    private static final String HOST = "https://api.service.example/api/v1";

    //用户信息
    public Observable<UserInfoBean> getUserInfo() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(HOST + "/user/info")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new UserInfoParser())
                .build();
        // The Observable's item type matches the parser set on the request.
        return NetworkEngine.getInstance().request(request);
    }

    //获取下一级的学徒数量
    public Observable<ApprenticeLevelOneCountResult> getApprenticeLevelOneCount() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(HOST + "/user/slaveOne")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new ApprenticeLevelOneCountParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //高级任务列表
    public Observable<AdvancedMissionListBean> getAdvancedMissionList() {
        // Uses the parser from the advancedmission package, so the reply format for this list is
        // defined there.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(HOST + "/taskMore")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new AdvancedMissionListParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //查看达到超级徒弟的数量
    public Observable<SuperMasterApprenticeResult> getSuperMasterApprentice() {
        // Returns only a count, stored in slaveNum; getApprenticeSuperMaster returns the per-user
        // list.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(HOST + "/taskMore/findMasterSlaveNum")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new SuperMasterApprenticeResultParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //查询所有超级徒弟
    public Observable<ApprenticeSuperMasterResult> getApprenticeSuperMaster() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(HOST + "/userInvite/superMaster")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new ApprenticeSuperMasterParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //申请成为超级大师
    public Observable<SuperMasterApplyResult> applySuperMaster() {
        // applySuperMaster and getSuperMasterStatus share the /superInvite path. They differ only
        // in method and parser: POST submits the application, while GET reads its status.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(HOST + "/superInvite")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new SuperMasterApplyParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //获取超级大师申请状态
    public Observable<SuperInviteStatus> getSuperMasterStatus() {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(HOST + "/superInvite")
                .setMethod(NetworkRequest.Method.GET)
                .setParser(new SuperInviteResponseParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }

    //领取超级大师奖励
    public Observable<GetSuperMasterRewardResult> getSuperMasterReward() {
        // Claiming the reward is a POST to /superInvite/receive, and its parser reads only code
        // and msg.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl(HOST + "/superInvite/receive")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new GetSuperMasterRewardResultParser())
                .build();
        return NetworkEngine.getInstance().request(request);
    }
}
