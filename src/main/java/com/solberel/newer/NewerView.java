/*
 * Callbacks NewerPresenter uses to hand results to the screen, alongside LoadingView's loading
 * methods.
 */
package com.solberel.newer;

import com.solberel.common.LoadingView;

public interface NewerView extends LoadingView {

    public void showTasks(NewerTaskResponse response);

    public void showToast(String message);

    public void showAwardResult(AwardResultResponse response);
}
