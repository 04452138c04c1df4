package com.solberel.verify.export;

import com.solberel.detail.TaskDetail;

/**
 * What ExportPresenter hands back to the export screen.
 */
public interface IExportView {

    void onDetailLoaded(TaskDetail detail);

    void showToast(String text);
}
