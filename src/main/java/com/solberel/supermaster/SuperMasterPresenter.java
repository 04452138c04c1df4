package com.solberel.supermaster;

import android.content.Context;

import com.solberel.advancedmission.MissionListResponse;
import com.solberel.common.BaseResponse2;
import com.solberel.common.member.UserInfo;

/**
 * 成为超级星主
 */
public class SuperMasterPresenter extends BaseResponse2 {
    private SuperMasterView view;
    private SuperMasterApi api;
    private g.o.b_2 subscriptions = new g.o.b_2();

    /**
     * The context argument is never stored or used. Each presenter builds its own SuperMasterApi.
     */
    public SuperMasterPresenter(SuperMasterView view, Context context) {
        this.view = view;
        api = new SuperMasterApi();
    }

    /**
     * 发送邀请
     */
    public void sendSuperInvite() {
        subscriptions.c(api.postSuperInvite().l(g.n.a_2.b()).g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        // Each chain that shows this indicator must dismiss it in both onNext and
                        // onError. Otherwise the indicator stays up after the request ends,
                        // whichever way it ends.
                        view.showLoading("请稍后...");
                    }
                })
                .j(new g.f_2<UpgradeResult>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(UpgradeResult upgradeResult) {
                        // The indicator is dismissed before the result reaches the view, so the
                        // view's handler runs with it already gone.
                        view.dismissLoading();
                        view.onUpgradeResult(upgradeResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // The toast text is the raw exception message, which Throwable allows to
                        // be null.
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * 获取徒弟进度
     */
    public void loadSlaveOne(){
        // Unlike sendSuperInvite, this load shows no loading indicator, so neither branch
        // dismisses one. The same holds for the invitee list, advanced mission and invitee count
        // loads below.
        subscriptions.c(api.getSlaveOne().l(g.n.a_2.b()).g(g.h.b.a_2.a())
                .j(new g.f_2<ConditionProgressResult>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(ConditionProgressResult conditionProgressResult) {
                        view.onConditionProgress(conditionProgressResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * 超级星主邀请列表
     */
    public void loadSuperMasterInvite() {
        subscriptions.c(api.getSuperMasterInvite().l(g.n.a_2.b()).g(g.h.b.a_2.a()).j(new g.f_2<SlaveListResult>() {
            @Override
            public void c() {

            }

            @Override
            public void onNext(SlaveListResult slaveListResult) {
                view.onSlaveListLoaded(slaveListResult);
            }

            @Override
            public void onError(Throwable e) {
                view.showToast(e.getMessage());
            }
        }));
    }

    /**
     * 成为超级星主的高级任务
     */
    public void loadTaskMore() {
        subscriptions.c(api.getTaskMore().l(g.n.a_2.b()).g(g.h.b.a_2.a())
                .j(new g.f_2<MissionListResponse>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(MissionListResponse missionListResponse) {
                        view.onAdvancedMissionLoaded(missionListResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * 获取邀请的徒弟数量
     */
    public void loadMasterSlaveNum() {
        subscriptions.c(api.findMasterSlaveNum().l(g.n.a_2.b()).g(g.h.b.a_2.a())
                .j(new g.f_2<SlaveCountResult>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(SlaveCountResult slaveCountResult) {
                        view.onSlaveCountLoaded(slaveCountResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showToast(e.getMessage());
                    }
                }));
    }

    /**
     * 领取超级邀请奖励
     */
    public void receiveSuperInvite() {
        subscriptions.c(api.receiveSuperInvite().l(g.n.a_2.b()).g(g.h.b.a_2.a()).c(new g.j.a_2() {
            @Override
            public void call() {
                // The text here differs from the one sendSuperInvite shows. Both are dismissed the
                // same way in onNext and onError.
                view.showLoading("请稍后");
            }
        }).j(new g.f_2<ClaimRewardResult>() {
            @Override
            public void c() {

            }

            @Override
            public void onNext(ClaimRewardResult claimRewardResult) {
                view.dismissLoading();
                view.onClaimRewardResult(claimRewardResult);
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showToast(e.getMessage());
            }
        }));
    }

    /**
     * 获取用户信息
     */
    public void loadUserInfo(){
        // This is the only plain read that shows a loading indicator, so it must dismiss it on
        // both outcomes like the POST calls do.
        subscriptions.c(api.getUserInfo().l(g.n.a_2.b()).g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后");
                    }
                })
                .j(new g.f_2<UserInfo>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(UserInfo userInfo) {
                        view.dismissLoading();
                        view.onUserInfoLoaded(userInfo);

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }
                }));
    }
    /**
     * 是否能领取超级徒弟奖励，或者是否是超级星主
     */
    public void loadSuperInvite() {
        // This chain shows no indicator of its own, but both branches still call dismissLoading.
        // Any indicator the view has up when this answer arrives is closed.
        subscriptions.c(api.getSuperInvite().l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .j(new g.f_2<SuperInviteStatus>() {
                    @Override
                    public void c() {

                    }

                    @Override
                    public void onNext(SuperInviteStatus superInviteStatus) {
                        view.dismissLoading();
                        view.onRewardStatus(superInviteStatus);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }
                }));
    }
}
