/*
 * Drives a task detail screen: it loads the task, decodes a QR code from a bitmap, and deletes,
 * pauses, recovers or stops the task, sending each outcome to a TaskDetailView. The network
 * methods take Observables from TaskDetailApi. All six operations run on the io scheduler, show a
 * loading indicator when subscribed, dismiss it on a result or an error, and deliver on the main
 * thread. Their subscriptions share one CompositeSubscription, which unsubscribe disposes of for
 * good, so unsubscribe must be the last call.
 */
package com.solberel.missionmanage.detail;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import android.content.Context;
import android.graphics.Bitmap;

import com.solberel.common.BaseResponse2;
import com.solberel.detail.TaskDetail;
import com.solberel.missionmanage.DeleteResponse;
import com.solberel.missionmanage.PauseResponse;
import com.solberel.missionmanage.RecoverTaskResponse;
import com.solberel.util.QRCodeUtil;

public class TaskDetailPresenter extends BaseResponse2 {
    private TaskDetailView view;
    /**
     * Becomes null after unsubscribe, so no request method may run after that.
     */
    private CompositeSubscription subscriptions;
    private TaskDetailApi repository;

    public TaskDetailPresenter(TaskDetailView view, Context context) {
        subscriptions = new CompositeSubscription();
        this.view = view;
        this.repository = new TaskDetailApi();
    }

    /**
     * Runs QRCodeUtil.syncDecodeQRCode on the bitmap and passes its result to onImageUploaded.
     */
    public void uploadImage(final Bitmap bitmap) {
        Observable<String> observable = Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Runs on an io worker because of subscribeOn below, so decoding does not block
                // the UI thread.
                String name = QRCodeUtil.syncDecodeQRCode(bitmap);
                // Emission is skipped when the subscriber is already gone, for example after
                // unsubscribe during a slow decode, so no callback reaches a torn-down view.
                if (null != subscriber && !subscriber.isUnsubscribed()) {
                    subscriber.onNext(name);
                    subscriber.onCompleted();
                }
            }
        });
        subscriptions.add(observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        view.dismissLoading();
                        // The decoded string is passed as is, with no null or empty check.
                        view.onImageUploaded(s);
                    }
                }));
    }

    /**
     * Every failure path calls showMessage and then onDetailError with the same fixed text. These
     * paths are an error, a null response and a nonzero code.
     */
    public void loadDetail(String id) {
        subscriptions.add(repository.getTaskDetail(id).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<TaskDetail>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                        view.onDetailError("获取详情页数据失败");
                    }

                    @Override
                    public void onNext(TaskDetail response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("获取详情页数据失败，请重试");
                            view.onDetailError("获取详情页数据失败");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                            view.onDetailError("获取详情页数据失败");
                        } else {
                            // Only a non-null detail with code 0 reaches showDetail.
                            view.showDetail(response);
                        }
                    }
                }));
    }

    /**
     * Same shape as pauseTask and recoverTask. A null response shows a fixed text, a nonzero code
     * shows response.msg, and code 0 calls onTaskDeleted.
     */
    public void deleteTask(String taskId) {
        subscriptions.add(repository.deleteTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<DeleteResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        // e.getMessage() can be null, and in that case showMessage receives null.
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(DeleteResponse response) {
                        // The indicator is dismissed before branching so that it goes away on
                        // every outcome.
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("放弃失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.onTaskDeleted(response);
                        }
                    }
                })
        );
    }

    public void pauseTask(String taskId) {
        subscriptions.add(repository.pauseTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<PauseResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(PauseResponse response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("暂停失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.onTaskPaused(response);
                        }
                    }
                }));
    }

    public void recoverTask(String taskId) {
        subscriptions.add(repository.recoverTask(taskId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        view.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<RecoverTaskResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.dismissLoading();
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onNext(RecoverTaskResponse response) {
                        view.dismissLoading();
                        if (response == null) {
                            view.showMessage("恢复失败，服务器无响应");
                        } else if (response.code != 0) {
                            view.showMessage(response.msg);
                        } else {
                            view.onTaskRecovered(response);
                        }
                    }
                }));
    }

    /**
     * Unlike the other actions, a nonzero code is passed whole to onTaskStopFailed instead of
     * being shown as a message, so the view decides how to present it.
     */
    public void stopTask(String taskId) {
        subscriptions.add(
                repository.stopTask(taskId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Action0() {
                            @Override
                            public void call() {
                                view.showLoading("请稍后...");
                            }
                        })
                        .subscribe(new Subscriber<StopTaskResponse>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                view.dismissLoading();
                                view.showMessage(e.getMessage());
                            }

                            @Override
                            public void onNext(StopTaskResponse response) {
                                view.dismissLoading();
                                if (response == null) {
                                    view.showMessage("结束失败，服务器无响应");
                                } else if (response.code != 0) {
                                    view.onTaskStopFailed(response);
                                } else {
                                    view.onTaskStopped(response);
                                }
                            }
                        }));
    }

    /**
     * unsubscribe() cancels pending requests and, unlike clear(), leaves the composite refusing
     * new ones. Nulling the field together with the null check makes a second call do nothing.
     */
    public void unsubscribe() {
        if (null != subscriptions && !subscriptions.isUnsubscribed()) {
            subscriptions.unsubscribe();
            // After this line the presenter cannot start requests again.
            subscriptions = null;
        }
    }
}
