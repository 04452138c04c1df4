/*
 * Callbacks a TaskPresenter calls to show the lobby's notices, line categories, task list pages
 * and refresh or load-more state, plus messages and toasts.
 */
package com.solberel.lobby;

import android.text.SpannableString;

import com.solberel.common.LoadingView;
import com.solberel.common.category.CategoryListResponse;
import com.solberel.tasks.TaskListResponse;

import java.util.List;

public interface LobbyView extends LoadingView {
    void showNoticeList(List<SpannableString> notices);
    void showNoticeError(String msg);
    void showMessage(String msg);
    void showSwitchLines(CategoryListResponse response);
    void showToast(String msg);
    void finishLoading(boolean isOk);
    void showTaskList(TaskListResponse response);
    void appendTaskList(TaskListResponse response);
    void finishRefresh();
    void hideSwitchLine(String msg);
}
