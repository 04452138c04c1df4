/*
 * Callbacks TaskListPresenter uses to drive the task list screen: toasts, ending load-more,
 * replacing the list, appending pages.
 */
package com.solberel.tasklist;

import com.solberel.common.LoadingView;
import com.solberel.tasks.TaskListResponse;

public interface TaskListView extends LoadingView {
    void showToast(String message);
    void setRefreshDone(boolean hasMore);

    void showTaskList(TaskListResponse response);

    void appendTaskList(TaskListResponse response);
}
