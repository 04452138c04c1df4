package com.solberel.advancedmission;

import com.solberel.common.BaseResponse2;

/**
 * Connects MissionView to MissionApi. Every request shows a loading dialog and dismisses it on a
 * result or an error.
 */
public class MissionPresenter extends BaseResponse2 {
    private MissionView view = null;
    private MissionApi model = null;
    private g.o.b_2 subscription = new g.o.b_2();

    public MissionPresenter(MissionView view) {
        this.view = view;
        this.model = new MissionApi();
    }

    public void loadMissions() {
        subscription.c(model.loadMissions()
            .l(g.n.a_2.b())
            .g(g.h.b.a_2.a())
            .c(new g.j.a_2() {
                @Override
                public void call() {
                    view.showLoading("请稍后...");
                }
            })
            .j(new g.f_2<MissionListResponse>() {
                @Override
                public void onNext(MissionListResponse res) {
                    view.dismissLoading();

                    view.onMissionsLoaded(res);
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    // Errors show only the throwable's message and skip the view callback, so the
                    // list stays as it was.
                    view.showToast(e.getMessage());
                }

                @Override
                public void c() {

                }
            }));
    }

    public void receiveMission(String missionId, int price) {
        subscription.c(model.receiveMission(missionId, price)
                .l(g.n.a_2.b())
                .g(g.h.b.a_2.a())
                .c(new g.j.a_2() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .j(new g.f_2<ReceiveResult>() {
                    @Override
                    public void onNext(ReceiveResult res) {
                        view.dismissLoading();

                        view.onClaimResult(res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void c() {

                    }
                }));
    }

    public void unsubscribe() {
        // After cleanup the field is null, so a repeated call does nothing.
        if (subscription != null && !subscription.a()) {
            subscription.b();
            subscription = null;
        }
    }
}
