/*
 * Forwards Aria download task events to a DownloadDialog: setListener stores the dialog, then
 * completion and running callbacks call its matching handlers.
 */
package com.solberel.verify.manage;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadDialog$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownloadDialog obj;

  @Override
  public void setListener(final Object obj) {
    // Must run before any callback, since both handlers dereference obj; a non-DownloadDialog
    // argument throws ClassCastException.
    this.obj = (DownloadDialog) obj;
  }

  @Override
  public void onTaskComplete(final DownloadTask task) {
    obj.handleTaskComplete(task);
  }

  @Override
  public void onTaskRunning(final DownloadTask task) {
    obj.handleTaskRunning(task);
  }
}
