/*
 * Posts the task id, report text and screenshots as query parameters, parses code and msg from the
 * reply into a ReportResult, and reports to the ReportView on the main thread: code 0 goes to
 * onReportSubmitted, any other code shows the server's msg, and a network or parse failure shows a
 * fixed retry toast.
 */
package com.solberel.report;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.IBaseParser;
import com.quarinia.dm.networklib.core.NetworkRequest;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends a report on a task with its screenshots (POST /task/report).
 */
public class ReportPresenter {

    private final ReportView view;
    private Subscription subscription;

    public ReportPresenter(ReportView view) {
        this.view = view;
    }

    /**
     * Nothing stops a second call while one is in flight; each call replaces the subscription
     * field, so detach cancels only the latest request.
     */
    public void submitReport(String taskId, String content, String screenshots) {
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/task/report")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new IBaseParser<ReportResult>() {
                    @Override
                    public ReportResult parse(String response) throws Exception {
                        JSONObject json = new JSONObject(response);
                        ReportResult result = new ReportResult();
                        // optInt yields 0 when "code" is absent, so such a reply counts as
                        // recorded.
                        result.code = json.optInt("code");
                        result.msg = json.optString("msg");
                        return result;
                    }
                })
                .addQuery("taskId", taskId)
                .addQuery("content", content)
                .addQuery("pics", screenshots)
                .build();
        Observable<ReportResult> observable = NetworkEngine.getInstance().request(request);
        subscription = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReportResult>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        view.showToast("举报失败，请重试");
                    }

                    @Override
                    public void onNext(ReportResult result) {
                        if (result.code == 0) {
                            view.onReportSubmitted(result);
                        } else {
                            view.showToast(result.msg);
                        }
                    }
                });
    }

    /**
     * The view is kept after detach; unsubscribing is what stops the callbacks from reaching it.
     */
    public void detach() {
        if (subscription != null) {
            subscription.unsubscribe();
        }
    }
}
