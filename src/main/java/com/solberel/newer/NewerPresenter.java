/*
 * Loads newcomer tasks and claims awards for a NewerView, running each NewerApi call on the io
 * scheduler and delivering results on the main thread. Both calls add to one CompositeSubscription
 * that unsubscribe clears. Each call shows a loading message on subscribe and hides it on either
 * an error or a result. Results are passed to the view unchecked, and the view decides between
 * success, server error and null.
 */
package com.solberel.newer;

import com.solberel.common.BaseResponse2;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class NewerPresenter extends BaseResponse2 {

    private NewerView view;
    private NewerApi api;
    private CompositeSubscription subscriptions;

    public NewerPresenter(NewerView view) {
        subscriptions = new CompositeSubscription();
        this.view = view;
        api = new NewerApi();
    }

    public void loadTasks() {
        subscriptions.add(api.fetchTasks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    // Runs on subscribe, so the indicator is visible before the request starts.
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<NewerTaskResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors reach the user as a toast of the exception message; onCompleted
                        // stays empty because onNext already hides the loading.
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(NewerTaskResponse response) {
                        view.dismissLoading();
                        view.showTasks(response);
                    }
                }));
    }

    /**
     * The awardId goes straight to the API; a successful result makes the view call loadTasks,
     * which adds another subscription to the same composite.
     */
    public void receiveAward(String awardId) {
        subscriptions.add(api.receiveAward(awardId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                }).subscribe(new Subscriber<AwardResultResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(final AwardResultResponse response) {
                        view.dismissLoading();
                        view.showAwardResult(response);
                    }
                }));
    }

    /**
     * Cancels running requests so no callback reaches the view. The presenter stays usable.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
