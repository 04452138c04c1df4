/*
 * Runs the two mission requests for a MissionView. Each request subscribes on the io scheduler and
 * delivers its result on the main thread. The loading indicator is shown when a request is
 * subscribed and dismissed on its result or error. Every subscription goes into one
 * CompositeSubscription, which unsubscribe cancels when the screen is destroyed.
 */
package com.solberel.advancedmission;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.solberel.common.BaseResponse2;

public class MissionPresenter extends BaseResponse2 {
    private MissionView view = null;
    private MissionApi model = null;
    /**
     * Holds every in-flight request so that unsubscribe can cancel them all together.
     */
    private CompositeSubscription subscription = new CompositeSubscription();

    public MissionPresenter(MissionView view) {
        this.view = view;
        this.model = new MissionApi();
    }

    public void loadMissions() {
        // doOnSubscribe sits after subscribeOn, so showLoading runs on the thread that calls
        // loadMissions rather than on an io thread.
        subscription.add(model.loadMissions()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(new Action0() {
                @Override
                public void call() {
                    view.showLoading("请稍后...");
                }
            })
            .subscribe(new Subscriber<MissionListResponse>() {
                @Override
                public void onNext(MissionListResponse res) {
                    // Loading is dismissed before the view callback runs, because that callback
                    // may start another request that shows loading again.
                    view.dismissLoading();

                    view.onMissionsLoaded(res);
                }

                @Override
                public void onError(Throwable e) {
                    view.dismissLoading();
                    // A network or parse failure surfaces only as a toast of the exception
                    // message. onMissionsLoaded is not called, so the current rows stay on screen.
                    view.showToast(e.getMessage());
                }

                @Override
                public void onCompleted() {

                }
            }));
    }

    public void receiveMission(String missionId, int price) {
        subscription.add(model.receiveMission(missionId, price)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<ReceiveResult>() {
                    @Override
                    public void onNext(ReceiveResult res) {
                        view.dismissLoading();

                        // res is null when the claim body was empty, and the view handles that
                        // case.
                        view.onClaimResult(res);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onCompleted() {

                    }
                }));
    }

    /**
     * The guard makes repeated calls do nothing after the first. Cancelling stops all queued and
     * running requests, after which the field is set to null.
     */
    public void unsubscribe() {
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
            subscription = null;
        }
    }
}
