/*
 * Sends a TaskInfo to the create-task API and maps the reply onto PreviewView callbacks. commit
 * first converts the body to JSON; if conversion throws or yields null it toasts a failure and
 * stops. Otherwise it subscribes to TaskCreateApi.createTask on the io scheduler, with results
 * delivered on the main thread. Loading is shown on subscribe and dismissed in onNext or onError.
 * Every subscription goes into one composite so unsubscribe can cancel them together.
 */
package com.solberel.publish.preview;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;

import com.solberel.common.BaseResponse2;
import com.solberel.publish.CreateTaskResponse;
import com.solberel.publish.TaskInfo;
import com.solberel.util.Logger;

import org.json.JSONObject;

public class PreviewPresenter extends BaseResponse2 {
    private PreviewView view;
    private TaskCreateApi api;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public PreviewPresenter(PreviewView view, Context context) {
        this.view = view;
        this.api = new TaskCreateApi();
    }

    public void commit(TaskInfo publisParam) {
        JSONObject publishParamObj = null;
        try {
            // An exception here is only logged, leaving the object null so the check below reports
            // the failure.
            publishParamObj = publisParam.toJson();
        } catch (Exception e) {
            Logger.error("【commitMission】", e.getMessage());
        }

        if (publishParamObj == null) {
            Logger.error("【commitMission】", "publishParamObj is null");
            view.showToast("任务发布失败，请重试");
            return;
        }

        Subscriber<CreateTaskResponse> subscriber = new Subscriber<CreateTaskResponse>() {
            @Override
            public void onNext(CreateTaskResponse result) {
                view.dismissLoading();

                // A null reply counts as failure; otherwise code 0 is success, 5004 opens the
                // balance dialog and any other code toasts the server message.
                if (result == null) {
                    view.showToast("任务发布失败，请重试");
                } else {
                    // 5004: publish balance is not enough
                    if (result.code == 5004) {
                        view.onBalanceInsufficient();
                    } else if (result.code != 0) {
                        view.showToast(result.message);
                    } else {
                        view.onPublishSuccess();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                view.dismissLoading();
                view.showToast(e.getMessage());
            }

            @Override
            public void onCompleted() {

            }
        };

        // Each call adds its own subscription; unsubscribe cancels them all together.
        subscriptions.add(api.createTask(publishParamObj)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(subscriber));
    }

    /**
     * Cancels running requests so no callback reaches the view. The presenter stays usable.
     */
    public void unsubscribe() {
        subscriptions.clear();
    }
}
