/*
 * Offers two blocking choices for one mission row and sends the chosen one to the server: item 0
 * blocks by task name, item 1 by publisher id. shield posts type and targetId, shows the loading
 * view while the request runs, toasts the outcome and, only on code 0, tells the listener which
 * rows to drop.
 */
package com.solberel.detail;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import com.quarinia.dm.networklib.NetworkEngine;
import com.quarinia.dm.networklib.core.NetworkRequest;
import com.solberel.common.BaseBean;
import com.solberel.common.LoadingView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * Blocks what a mission row shows: every task of this name (type "1") or every task of its
 * publisher (type "2"), through POST /shield/add. The list then drops those rows.
 */
public class MissionActionDialog {

    /**
     * Told which rows to drop: type "1" by task name, "2" by publisher. The screens name the call
     * differently; each overrides the name it uses.
     */
    public interface MissionActionListener {
        /**
         * The defaults forward down the chain onItemRemoved, onTaskUpdated, onTaskChanged,
         * updateTaskStatus, which does nothing; a screen overriding any one of them receives the
         * call, and overriding an earlier one stops the later ones.
         */
        default void onItemRemoved(String type, String taskUserId, String taskName) {
            onTaskUpdated(type, taskUserId, taskName);
        }

        default void onTaskUpdated(String type, String taskUserId, String taskName) {
            onTaskChanged(type, taskUserId, taskName);
        }

        default void onTaskChanged(String type, String taskUserId, String taskName) {
            updateTaskStatus(type, taskUserId, taskName);
        }

        default void updateTaskStatus(String type, String taskUserId, String taskName) {
        }
    }

    /**
     * activity owns the choice dialog, context shows the toasts, and loadingView shows and hides
     * the wait indicator.
     */
    private final Activity activity;
    private final Context context;
    private final MissionActionListener listener;
    /**
     * Both identifiers are kept because the chosen item decides which one becomes targetId.
     */
    private final String taskUserId;
    private final String taskName;
    private final LoadingView loadingView;

    public MissionActionDialog(Activity activity, Context context, MissionActionListener listener,
                               String taskUserId, String taskName, LoadingView loadingView) {
        this.activity = activity;
        this.context = context;
        this.listener = listener;
        this.taskUserId = taskUserId;
        this.taskName = taskName;
        this.loadingView = loadingView;
    }

    public void show() {
        // The cancel button's null listener just closes the dialog.
        new AlertDialog.Builder(activity)
                .setItems(new CharSequence[]{"屏蔽任务：" + taskName, "屏蔽该商家的所有任务"},
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Example: tapping the first item (which 0) sends type "1"; the
                                // second (which 1) sends "2".
                                shield(which == 0 ? "1" : "2");
                            }
                        })
                .setNegativeButton("取消", null)
                .show();
    }

    private void shield(final String type) {
        // targetId is taskName for type "1" and taskUserId for "2", matching the two items.
        NetworkRequest request = new NetworkRequest.Builder()
                .setUrl("https://api.app.example/api/v1/shield/add")
                .setMethod(NetworkRequest.Method.POST)
                .setParser(new ResultParser())
                .addQuery("type", type)
                .addQuery("targetId", "1".equals(type) ? taskName : taskUserId)
                .build();
        NetworkEngine.getInstance().<BaseBean>request(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        loadingView.showLoading("请稍后...");
                    }
                })
                .subscribe(new Subscriber<BaseBean>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        // A network or parse failure gives a generic retry toast and leaves the
                        // list as it was.
                        loadingView.dismissLoading();
                        Toast.makeText(context, "屏蔽失败，请重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(BaseBean result) {
                        loadingView.dismissLoading();
                        // A non-zero code shows the server's msg and skips the listener, so no
                        // rows are dropped.
                        if (result.code != 0) {
                            Toast.makeText(context, result.msg, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        Toast.makeText(context, "屏蔽成功", Toast.LENGTH_SHORT).show();
                        // Passes the type with both identifiers so the listener can drop rows by
                        // name for "1" or by publisher for "2".
                        listener.onItemRemoved(type, taskUserId, taskName);
                    }
                });
    }
}
