/*
 * Posts the quiz submission without parameters, parses the reply's code and msg into a TaskResult,
 * and reports to the TaskView on the main thread: code 0 goes to showResult, any other code shows
 * the server's msg, and a network or parse failure shows a fixed retry toast. The subscription
 * field ties submitAnswers to detachView, and both callbacks check the view for null so replies
 * arriving after detachView are dropped.
 */
package com.solberel.question;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Tells the server that the newcomer quiz was answered (POST /question/submit).
 */
public class QuestionPresenter {

    private TaskView view;
    private Subscription subscription;

    public QuestionPresenter(TaskView view) {
        this.view = view;
    }

    public void submitAnswers() {
        // A tap while the previous submission is still on its way sends nothing. Once it has
        // answered, a tap sends again, so a failed submission can be retried.
        if (subscription != null && !subscription.isUnsubscribed()) {
            return;
        }
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/question/submit")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new IBaseParser<TaskResult>() {
                    @Override
                    public TaskResult parse(String response) throws Exception {
                        JSONObject json = new JSONObject(response);
                        TaskResult result = new TaskResult();
                        // optInt yields 0 when "code" is absent, so a reply without it counts as
                        // recorded.
                        result.code = json.optInt("code");
                        result.msg = json.optString("msg");
                        return result;
                    }
                })
                .build();
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the view can be touched.
        subscription = NetworkEngine.getInstance().<TaskResult>request(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TaskResult>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        if (view != null) {
                            view.showToast("提交失败，请重试");
                        }
                    }

                    @Override
                    public void onNext(TaskResult result) {
                        if (view == null) {
                            return;
                        }
                        if (result.code == 0) {
                            view.showResult(result);
                        } else {
                            view.showToast(result.msg);
                        }
                    }
                });
    }

    /**
     * The view is nulled before unsubscribing, and once the subscription is unsubscribed the guard
     * in submitAnswers lets a later call send again, though its result then reaches no view.
     */
    public void detachView() {
        view = null;
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
