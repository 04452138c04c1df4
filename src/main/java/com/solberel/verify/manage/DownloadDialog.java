package com.solberel.verify.manage;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.task.DownloadTask;

/**
 * Shows the progress of a download that Aria runs for this dialog (its generated
 * DownloadListenerProxy hands the task events on): the percentage while it runs, the saved file
 * when it completes.
 */
public class DownloadDialog extends Dialog {

    private final TextView progressText;

    public DownloadDialog(Context context) {
        super(context);
        progressText = new TextView(context);
        progressText.setPadding(48, 48, 48, 48);
        progressText.setText("准备下载...");
        setContentView(progressText);
        setCanceledOnTouchOutside(false);
    }

    @Download.onTaskRunning
    void handleTaskRunning(DownloadTask task) {
        progressText.setText("下载中 " + task.getPercent() + "%");
    }

    @Download.onTaskComplete
    void handleTaskComplete(DownloadTask task) {
        dismiss();
        Toast.makeText(getContext(), "文件已保存到" + task.getFilePath(), Toast.LENGTH_LONG).show();
    }
}
