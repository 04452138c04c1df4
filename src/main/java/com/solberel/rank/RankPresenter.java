/*
 * Loads rankings and follow actions through RankApi and reports the results to a RankView. Each
 * ranking request runs on an IO thread and delivers on the Android main thread. Before a request
 * starts, it clears the view's list, calls showEmptySelf and shows a loading message. The result
 * then goes to onRankLoaded, and any error closes the loading message and shows the error's
 * message. Every request is added to one CompositeSubscription, and release cancels them all, so
 * release belongs at the end of the view's life.
 */
package com.solberel.rank;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import com.solberel.common.BaseResponse2;

public class RankPresenter extends BaseResponse2 {
    /**
     * Receives every callback, both from the doOnSubscribe actions and from the subscribers.
     */
    private RankView view;
    private RankApi model;

    /**
     * Collects each running request so that release can cancel all of them in one call.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public RankPresenter(RankView view) {
        this.view = view;
        this.model = new RankApi();
    }

    /**
     * Requests model.fetchOrderRanking; the other three load methods below repeat these exact
     * steps with a different RankApi call.
     */
    public void loadCommissionRank() {
        subscriptions.add(model.fetchOrderRanking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // doOnSubscribe runs on the thread that calls this method, when subscribe
                        // is called and before the request starts, so old rows are gone before
                        // loading begins.
                        view.showEmptySelf();
                        view.clearList();

                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RankResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(RankResult rankResult) {
                        // The loading message is closed only here or in onError, because
                        // onCompleted does nothing.
                        view.dismissLoading();

                        view.onRankLoaded(rankResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();

                        // These four load methods report errors through showMessage, while load
                        // and follow use showError.
                        view.showMessage(e.getMessage());
                    }
                }));
    }



    /**
     * Same flow as loadCommissionRank, fetching through fetchGameRanking.
     */
    public void loadDiscipleRank() {
        subscriptions.add(model.fetchGameRanking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showEmptySelf();
                        view.clearList();

                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RankResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(RankResult rankResult) {
                        view.dismissLoading();

                        view.onRankLoaded(rankResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();

                        view.showMessage(e.getMessage());
                    }
                }));
    }

    /**
     * Same flow as loadCommissionRank, fetching through fetchTaskRanking.
     */
    public void loadConsumptionRank() {
        subscriptions.add(model.fetchTaskRanking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showEmptySelf();
                        view.clearList();

                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RankResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(RankResult rankResult) {
                        view.dismissLoading();

                        view.onRankLoaded(rankResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();

                        view.showMessage(e.getMessage());
                    }
                }));
    }

    /**
     * Same flow as loadCommissionRank, fetching through fetchSlaveRanking.
     */
    public void loadWinningRank() {
        subscriptions.add(model.fetchSlaveRanking()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showEmptySelf();
                        view.clearList();

                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RankResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(RankResult rankResult) {
                        view.dismissLoading();

                        view.onRankLoaded(rankResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();

                        view.showMessage(e.getMessage());
                    }
                }));
    }

    /**
     * The daily arena: today's ranking (today 1) or yesterday's (0).
     */
    public void loadRank(int today) {
        // The flag is passed unchanged to fetchDailyRanking.
        load(model.fetchDailyRanking(today));
    }

    /**
     * The all-time ranking by earnings.
     */
    public void loadHistory() {
        load(model.fetchHistoryRanking());
    }

    /**
     * The shared flow for loadRank and loadHistory: it clears the view, shows loading, then
     * delivers on the main thread, with failures sent to showError.
     */
    private void load(rx.Observable<RankResult> ranking) {
        subscriptions.add(ranking
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showEmptySelf();
                        view.clearList();
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RankResult>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(RankResult rankResult) {
                        view.dismissLoading();
                        view.onRankLoaded(rankResult);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showError(e.getMessage());
                    }
                }));
    }

    /**
     * Follows (opStatus 1) or unfollows (0) the ranked user shown at the position.
     */
    public void follow(final String userId, final int opStatus, final int position) {
        // No loading message is shown and the list is not cleared. On success the view gets back
        // the same opStatus, userId and position, so it can update that row.
        subscriptions.add(model.follow(userId, opStatus)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<com.solberel.common.BaseBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onNext(com.solberel.common.BaseBean result) {
                        // A code of 0 counts as success; any other code shows the server's msg
                        // through showError.
                        if (result.code == 0) {
                            view.onFollowResult(opStatus, userId, position);
                        } else {
                            view.showError(result.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showError(e.getMessage());
                    }
                }));
    }

    /**
     * After a CompositeSubscription is unsubscribed, any subscription added to it later is
     * cancelled at once, so requests started after this call never deliver results.
     */
    public void release() {
        subscriptions.unsubscribe();
    }
}
