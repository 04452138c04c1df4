/*
 * Sends feedback through FeedbackService and reports back to FeedbackView. The request runs on the
 * io scheduler, and results are delivered on the main thread. A loading indicator wraps each call,
 * and every subscription goes into one CompositeSubscription so unsubscribe can cancel them
 * together.
 */
package com.solberel.feedback;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;


public class FeedbackPresenter {
    private FeedbackView view = null;
    private FeedbackService service = null;

    private CompositeSubscription subscriptions = new CompositeSubscription();

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
        this.service = new FeedbackService();
    }

    public void submit(String title, String infos, String pic) {
        // Parameters go straight to the service in the same order; callers decide what goes in
        // each slot.
        subscriptions.add(service.submit(title, infos, pic)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("提交中");
                    }
                })
                .subscribe(new Subscriber<FeedbackResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(FeedbackResult result) {
                        view.dismissLoading();
                        // Only a non-null result with code 0 counts as success; a null from the
                        // parser or any other code shows the generic retry message.
                        if (result != null && result.code == 0) {
                            view.onSubmitSuccess(result);
                        } else {
                            view.showMessage("数据错误，请重试");
                        }
                    }
                }));
    }

    public void unsubscribe() {
        // After this, a CompositeSubscription unsubscribes anything added later at once, so the
        // presenter is not reusable.
        if (subscriptions != null && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
        }
    }
}
